/*
 * Keeps a lazily created single instance with two photo helpers: one turns a Uri into a file path,
 * the other asks a crop activity for a square image. The crop result comes back to the activity's
 * onActivityResult under AppConstant.INTENT_CROP.
 */
package com.prirefen.mousse.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prirefen.mousse.Globle.AppConstant;

public class PhotoUtils {
	private static PhotoUtils photoUtils;

	public static PhotoUtils getInstance() {
		if (photoUtils == null) {
			photoUtils = new PhotoUtils();
		}
		return photoUtils;
	}

	/** The file path behind a file or media Uri. */
	public String getPath(Context context, Uri uri) {
		// A file Uri carries its path directly; any other Uri is queried for its DATA column. The
		// result is null when the query returns no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** A square crop returned as a bitmap in "data", to request code AppConstant.INTENT_CROP. */
	public void cropPicture(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio and a 480 by 480 output make the crop square, and return-data asks
		// for the bitmap in the result extras rather than in a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, AppConstant.INTENT_CROP);
	}
}
