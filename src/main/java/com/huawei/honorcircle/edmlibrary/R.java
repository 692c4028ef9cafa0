package com.huawei.honorcircle.edmlibrary;

public final class R {

	public static final class string {
		public static final int app_name = com.huawei.immc.honor.R.string.app_name;
		public static final int file_not_exists = com.huawei.immc.honor.R.string.file_not_exists;

	}

}
