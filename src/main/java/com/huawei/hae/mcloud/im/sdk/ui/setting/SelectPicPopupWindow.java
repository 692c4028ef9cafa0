/*
 * Shows a three-button popup that, in its default mode, lets the user take a photo with the camera
 * or pick an image, optionally crops it to a square, and returns the image Uri to the caller. When
 * the action is "pubsub_dialog" the buttons get other labels, the first does nothing and the
 * second just returns RESULT_OK. processIntent sets the mode and the crop flag before initView
 * reads them. takePhotoSaveFile is the shared state: initTempFile sets it before a capture or
 * crop, onSaveInstanceState keeps it across recreation, and onActivityResult and saveBitmap read
 * it back.
 */
package com.huawei.hae.mcloud.im.sdk.ui.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.BitmapUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.rt.businesscradle.CradleActivity;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明：点击加号出现弹出菜单
 */
public class SelectPicPopupWindow extends CradleActivity implements
		View.OnClickListener {

	private TextView takePhotoBtn, pickPhotoBtn, cancelBtn;
	/**
	 * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
	 */
	private static final int TAKE_PHOTO_CODE = 1;
	private static final int SELECT_IMAGE_CODE = 2;
	private static final int CROP_IMAGE_CODE = 3;
	/**
	 * Unlike the codes above, this is the result code sent back to the caller with the image Uri.
	 */
	private static final int SELECT_IMAGE_RESULT_CODE = 4;
	/**
	 * Boolean extra from the caller; when true, both camera and gallery images go through the
	 * system crop before being returned.
	 */
	public static final String KEY_NEED_CROP_IMAGE = "isNeedCrop";
	/**
	 * Destination for the camera output and later for the crop output; initTempFile replaces it
	 * with a new timestamped file each time.
	 */
	private File takePhotoSaveFile;
	private static final String KEY_PHOTO_FILE = "takePhotoSaveFile";
	/**
	 * Width and height in pixels requested from the crop screen.
	 */
	private final int PHOTO_SIZE = 150;
	private final String TAG = getClass().getSimpleName();
	private LinearLayout layout_2;
	/**
	 * The launching intent, reused as the result intent, so extras the caller sent come back along
	 * with the image data.
	 */
	private Intent intent;
	private boolean isNeedCrop;
	/**
	 * False only when the action equals "pubsub_dialog" ignoring case; a null action compares
	 * false, so it keeps photo mode.
	 */
	private boolean isTakePhotoDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front, so the saved path must
		// be restored or the TAKE_PHOTO result could not find the image.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString(KEY_PHOTO_FILE);
			if (savedPath != null) {
				takePhotoSaveFile = new File(savedPath);
			}
		}
		setContentView(R.layout.mcloud_im_me_select_picture_dialog);
		processIntent();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (takePhotoSaveFile != null) {
			outState.putString(KEY_PHOTO_FILE, takePhotoSaveFile.getAbsolutePath());
		}
	}

	private void processIntent() {
		intent = getIntent();
		isNeedCrop = getIntent().getBooleanExtra(KEY_NEED_CROP_IMAGE, false);
		if ("pubsub_dialog".equalsIgnoreCase(getIntent().getAction())) {
			isTakePhotoDialog = false;
		} else {
			isTakePhotoDialog = true;
		}
	}

	private void initView() {
		takePhotoBtn = (TextView) findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (TextView) findViewById(R.id.btn_pick_photo);
		cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		layout_2 = (LinearLayout) findViewById(R.id.pop_layout);
		if (isTakePhotoDialog) {
			takePhotoBtn.setText(getResources().getString(
					R.string.mcloud_im_me_btn_take_photo));
			takePhotoBtn.setTextColor(getResources().getColorStateList(
					R.color.mcloud_im_me_select_text_color));
			pickPhotoBtn.setText(getResources().getString(
					R.string.mcloud_im_me_btn_pick_photo));
			pickPhotoBtn.setTextColor(getResources().getColorStateList(
					R.color.mcloud_im_me_select_text_color));
			cancelBtn.setText(getResources().getString(
					R.string.mcloud_im_me_btn_cancel));
			cancelBtn.setTextColor(getResources().getColorStateList(
					R.color.mcloud_im_me_select_text_color));
		} else {
			takePhotoBtn.setText(getResources().getString(
					R.string.mcloud_im_contextmenu_item_content_text));
			takePhotoBtn
					.setTextColor(getResources()
							.getColorStateList(
									R.color.mcloud_im_contextmenu_item_content_textcolor));
			pickPhotoBtn.setText(getResources().getString(
					R.string.mcloud_im_contextmenu_item_unsubscribe_text));
			pickPhotoBtn
					.setTextColor(getResources()
							.getColorStateList(
									R.color.mcloud_im_contextmenu_item_unsubscribe_textcolor));
			cancelBtn.setText(getResources().getString(
					R.string.mcloud_im_contextmenu_item_cancle_text));
			cancelBtn
					.setTextColor(getResources()
							.getColorStateList(
									R.color.mcloud_im_contextmenu_item_cancle_textcolor));
		}
		// Tapping outside the buttons, on the outer layout, dismisses the popup without setting a
		// result.
		layout_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelBtn.setOnClickListener(this);
		pickPhotoBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
	}

	/**
	 * 初始化文件名
	 */
	private void initTempFile() {
		// Builds a path such as <external storage>/<package name>/IMG_yyyyMMdd_HHmmss.png; only
		// the parent directory is created here, and the camera or crop app writes the file itself.
		String dir = Environment.getExternalStorageDirectory()
				+ File.separator + getPackageName();
		takePhotoSaveFile = new File(dir, getPhotoFileName());
		if (!takePhotoSaveFile.getParentFile().exists()) {

			boolean result = false;
			try {
				result = takePhotoSaveFile.getParentFile().mkdirs();
			} catch (SecurityException e) {
				Log.e("Exception throw while Making file");
			}
			// A failed mkdirs is only logged; the caller still goes on to use the file.
			if (!result) {
				Log.e("Make dir error");
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a view also dismisses the popup.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_take_photo) {
			if (isTakePhotoDialog) {
				// 拍照
				if (!PermissionUtils.checkPermission(this,
						Manifest.permission.CAMERA)) {
					// Without camera permission, a request goes out with code 1003 and capture
					// starts only from the listener once permission is granted; a denial does
					// nothing.
					this.requestRecordAudioPermission();
				} else {
					startToTakePhoto();
				}
			}

		} else if (v.getId() == R.id.btn_pick_photo) {
			if (isTakePhotoDialog) {
				// 从相册中选择
				startToPickPhoto();
			} else {
				this.setResult(RESULT_OK);
				finish();
			}

		} else if (v.getId() == R.id.btn_cancel) {
			finish();

		}
	}

	PermissionUtils.PermissionResultListener listener = new PermissionUtils.PermissionResultListener() {
		@Override
		public void onPermissionResult(int requestCode, boolean granted) {
			// 1003 matches the request code used in requestRecordAudioPermission.
			if (requestCode == 1003) {
				if (granted) {
					startToTakePhoto();
				}
			}
		}
	};

	/**
	 * 请求相机的权限
	 */
	private void requestRecordAudioPermission() {
		PermissionUtils.requestPermission(SelectPicPopupWindow.this, 1003,
				listener, new String[]{Manifest.permission.CAMERA});
	}

	/**
	 * 开始照相
	 */
	private void startToTakePhoto() {
		// 获取存储的路径和文件名称
		try {
			// 文件夹的名字。路径的格式
			initTempFile();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileAuthority = getPackageName()
					+ Constants.AUTHORITY_FILE_PRIVIDER;
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(this, fileAuthority,
						takePhotoSaveFile);
			} else {
				uri = Uri.fromFile(takePhotoSaveFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The camera writes the full image into takePhotoSaveFile; onActivityResult reads that
			// file rather than the returned intent.
			startActivityForResult(intent, TAKE_PHOTO_CODE);
		} catch (Exception e) {
			// Any failure, including no app handling the capture intent, is logged and shown as a
			// toast, leaving the popup open.
			LogTools.getInstance().e(TAG, e.getMessage(), e);
			ToastUtil.showToast(this, R.string.mcloud_im_me_system_camera_error);
		}
	}

	/**
	 * 开始从相册中选择照片
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void startToPickPhoto() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Any openable image type; the chosen image comes back as data.getData().
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_IMAGE_CODE);
		} catch (ActivityNotFoundException e) {
			LogTools.getInstance().e(TAG, e.getMessage(), e);
			ToastUtil.showToast(this,R.string.mcloud_im_me_system_photo_album_error);
		}
	}

	/**
	 * 返回照片
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Non-OK results are ignored entirely, so a cancelled camera, gallery or crop leaves the
		// popup open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO_CODE:// 照相获取图片
				if (isNeedCrop) {
					// A file Uri is passed regardless of version; startPhotoZoom resolves it back
					// to a path and re-wraps it for the crop app.
					startPhotoZoom(Uri.fromFile(takePhotoSaveFile), PHOTO_SIZE);// 裁剪
				} else {
					Intent intent = new Intent();
					intent.setData(Uri.fromFile(takePhotoSaveFile));
					setImageToResult(intent);
				}
				break;
			case SELECT_IMAGE_CODE:// 相册中选取图片
				if (isNeedCrop) {
					// If the gallery returns no intent, no crop starts and the popup stays open.
					if (data != null) {
						startPhotoZoom(data.getData(), PHOTO_SIZE); // 裁剪
					}
				} else {
					// With null data setImageToResult sets no result before finishing, so the
					// caller gets the default RESULT_CANCELED.
					setImageToResult(data);
				}

				break;
			case CROP_IMAGE_CODE:
				if (data != null) {
					// The crop app writes its output into takePhotoSaveFile via EXTRA_OUTPUT, so
					// only the presence of data is checked and saveBitmap re-reads the file on a
					// pool thread.
					ThreadPoolManager.getInstance().submit(new Runnable() {

						@Override
						public void run() {
							saveBitmap();
						}
					});
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes takePhotoSaveFile, re-encodes it as JPEG at quality 100 under Utils.getPicDir() with
	 * a fresh timestamped name, returns that file's Uri with result code 4 and finishes; if
	 * decoding yields null, nothing is set and the activity stays open.
	 */
	public void saveBitmap() {
		Bitmap mBitmap = null;
		if (takePhotoSaveFile != null) {
			mBitmap = BitmapFactory.decodeFile(takePhotoSaveFile
					.getAbsolutePath());
		}
		if (mBitmap != null) {
			File dir = new File(Utils.getPicDir());
			if (!dir.exists()) {
				boolean result = false;
				try {
					result = dir.mkdirs();
				} catch (SecurityException e) {
					Log.e("Exception throw while Making file");
				}
				if (!result) {
					Log.e("Make dir error");
				}
			}
			File picFile = new File(dir, getPhotoFileName());
			FileOutputStream fos = null;
			try {
				picFile.createNewFile();
				fos = new FileOutputStream(picFile);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				intent.setData(Uri.fromFile(picFile));
				setResult(SELECT_IMAGE_RESULT_CODE, intent);
				finish();
			} catch (Exception e) {
				LogTools.getInstance().e(TAG, e.getMessage(), e);
				finish();
			} finally {
				// The bitmap is recycled on both success and failure, and the stream closed
				// afterwards.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogTools.getInstance().e(
								SelectPicPopupWindow.class.getSimpleName(),
								e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri, int size) {
		// A null Uri is only logged and the popup stays open.
		if (uri == null) {
			LogTools.getInstance().d(TAG, "The uri is not exist.");
			return;
		}

		String fileAuthority = getPackageName()
				+ Constants.AUTHORITY_FILE_PRIVIDER;
		// The crop source is turned into a file path so it can be shared again through
		// FileProvider. If the path cannot be resolved, the given Uri is used as the source.
		// The crop is written to a new file held in takePhotoSaveFile.
		String path = BitmapUtil.getPath(this, uri);
		Uri srcUri = uri;
		if (path != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				srcUri = FileProvider.getUriForFile(this, fileAuthority,
						new File(path));
			} else {
				srcUri = Uri.fromFile(new File(path));
			}
		}
		// From here takePhotoSaveFile names the crop output, so after a capture the source file
		// and the crop destination are different files.
		initTempFile();
		Uri mUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mUri = FileProvider.getUriForFile(this, fileAuthority,
					takePhotoSaveFile);
		} else {
			mUri = Uri.fromFile(takePhotoSaveFile);
		}
		// 调用系统自带的裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 授权某个包对Uri进行读或写
		grantUriPermission("com.android.camera", mUri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(srcUri, "image/*");
		// 裁剪指令
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// The crop may also return the bitmap in the result intent, but onActivityResult reads the
		// image only from the EXTRA_OUTPUT file.
		intent.putExtra("return-data", true);
		// 拍照时把数据放到uri中，这样不用mod转为bitmap，比较方便
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(intent, CROP_IMAGE_CODE);// 裁剪结果
	}
	
	/**
	 * Each of these four helpers compares the Uri's authority with one fixed provider authority
	 * and is true only on an exact match.
	 */
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	/**
	 * 根据URI找到图片，设置到返回的Intent中，并结束该Activity
	 */
	private void setImageToResult(Intent data) {
		if (data != null) {
			if (data.getExtras() != null) {
				intent.putExtras(data.getExtras());
			}
			if (data.getData() != null) {
				intent.setData(data.getData());
			}
			setResult(SELECT_IMAGE_RESULT_CODE, intent);
		}
		finish();
	}

	/**
	 * 创建照片的名称
	 */
	private String getPhotoFileName() {
		// 获取系统的时间
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text and the time has one-second resolution, so two calls
		// within the same second yield the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

}
