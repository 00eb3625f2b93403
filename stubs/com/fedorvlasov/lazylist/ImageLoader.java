// Stand-in for the LazyList ImageLoader: shows the stub at once, then loads a local file or http(s) URL in the background and shows it (rounded) if the view still wants that URL.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images are not cached in memory or on disk here, so each call loads and decodes again, unlike
 * LazyList's ImageLoader, which keeps both caches.
 */
public class ImageLoader {
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int stubId, final int roundPixels) {
		mWanted.put(imageView, url);
		imageView.setImageResource(stubId);
		if (url == null || url.length() == 0 || url.equals("null")) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = round(load(url), roundPixels);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mWanted.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** null on failure */
	private static Bitmap load(String url) {
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			return BitmapFactory.decodeFile(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap round(Bitmap src, int roundPixels) {
		if (src == null || roundPixels <= 0) {
			return src;
		}
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), roundPixels, roundPixels, paint);
		return out;
	}
}
