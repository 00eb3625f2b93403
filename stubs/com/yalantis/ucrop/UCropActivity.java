// Stand-in for the uCrop library's crop screen: crops the source picture centred to the ratio, scales it down to the maximum size, writes a JPEG to the destination and finishes with the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		try {
			InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
			Bitmap src;
			try {
				src = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			if (src == null) {
				throw new IOException("Cannot decode the picture");
			}
			int w = src.getWidth(), h = src.getHeight();
			// without a ratio or a maximum the picture keeps its own
			float ratio = in.getFloatExtra(UCrop.EXTRA_RATIO_X, w) / in.getFloatExtra(UCrop.EXTRA_RATIO_Y, h);
			int cw = Math.min(w, Math.round(h * ratio));
			int ch = Math.min(h, Math.round(w / ratio));
			float scale = Math.min(1f, Math.min((float) in.getIntExtra(UCrop.EXTRA_MAX_WIDTH, cw) / cw,
					(float) in.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, ch) / ch));
			Matrix m = new Matrix();
			m.setScale(scale, scale);
			Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch, m, true);
			OutputStream os = getContentResolver().openOutputStream(output);
			try {
				out.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} finally {
				os.close();
			}
			// Only the output URI comes back here, while uCrop's own screen also returns the
			// crop's aspect ratio, size and offsets.
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
		} catch (IOException e) {
			setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}
}
