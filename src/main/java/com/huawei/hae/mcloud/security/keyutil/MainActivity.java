/*
 * Android activity that loads the native KeyUtil library when the class is first initialized. On
 * creation it asks for a key twice, through two separate KeyUtil instances, and prints only
 * whether each result was null. It then shows its layout and inflates its options menu.
 */
package com.huawei.hae.mcloud.security.keyutil;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.immc.honor.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String cloudType = "sample_user";
		KeyUtil keyUtil = new KeyUtil();
		String str = keyUtil.getKey(cloudType);
		// A second, fresh instance calls the same native method, and its result is checked on its
		// own below.
		String str2 = new KeyUtil().getKey(cloudType);
		// Only whether a key came back is printed, never the key value itself.
		System.out.println(str != null ? "key loaded" : "key missing");
		System.out.println(str2 != null ? "key loaded" : "key missing");
		setContentView(R.layout.keyutil_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; its items, if any, go to the action bar if it is present.
		getMenuInflater().inflate(R.menu.keyutil_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home/up item is consumed here with no action; every other item falls through to the
		// default handling.
		if (id == android.R.id.home) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// load the native KeyUtil library
	static {
		// Runs once when the class is initialized, before any getKey call in onCreate; without it,
		// the native call throws UnsatisfiedLinkError.
		System.loadLibrary("KeyUtil");
	}
}
