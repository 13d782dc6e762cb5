package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.util.LogOut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image through the system picker and returns the path of its copy in the cache dir
 * (RESULT_OK, read with getDataPath); anything else returns RESULT_CANCELED.
 */
public class TakePhotoActivity extends BaseActivity {
	private static final String EXTRA_DATA_PATH = "data_path";
	private static final int REQUEST_PICK = 1;

	/**
	 * crop is accepted for the callers; the picked image is returned as it is.
	 */
	public static void startActivityForSiglePhoto(Activity activity, int requestCode, boolean crop) {
		Intent intent = new Intent(activity, TakePhotoActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getDataPath(Intent data) {
		return data.getStringExtra(EXTRA_DATA_PATH);
	}

	@Override
	protected View setContentLayoutView() {
		return new View(this);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void setActionBarDetail() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = copyToCache(data.getData());
		}
		if (path != null) {
			Intent result = new Intent();
			result.putExtra(EXTRA_DATA_PATH, path);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Returns the copy's absolute path, or null when the image can't be read. */
	private String copyToCache(Uri uri) {
		File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogOut.e(TAG, e.toString());
			return null;
		}
	}
}
