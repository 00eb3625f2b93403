// Stand-in for the uCrop library's UCrop builder: starts the stand-in UCropActivity, which crops without a screen of its own.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Collects the source and destination Uris, ratio and maximum size as Intent extras, starts
 * UCropActivity for REQUEST_CROP, and reads the output Uri or Throwable from the result.
 */
public class UCrop {
	public static final int REQUEST_CROP = 69;
	public static final int RESULT_ERROR = 96;

	static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
	static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
	static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
	static final String EXTRA_RATIO_X = "com.yalantis.ucrop.RatioX";
	static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.RatioY";
	static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxWidth";
	static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxHeight";

	private final Intent mIntent = new Intent();

	private UCrop(Uri source, Uri destination) {
		mIntent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
	}

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	public UCrop withAspectRatio(float x, float y) {
		mIntent.putExtra(EXTRA_RATIO_X, x).putExtra(EXTRA_RATIO_Y, y);
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		mIntent.putExtra(EXTRA_MAX_WIDTH, width).putExtra(EXTRA_MAX_HEIGHT, height);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(mIntent.setClass(activity, UCropActivity.class), REQUEST_CROP);
	}

	/** The written picture, from a RESULT_OK result. */
	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(EXTRA_OUTPUT_URI);
	}

	/** The failure, from a RESULT_ERROR result. */
	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
