/*
 * All instances share a three-thread pool and a url-keyed bitmap cache that this class never
 * removes from. DisplayImage tags the view with the url and shows a cached bitmap at once.
 * Otherwise a worker downloads the image, caches it and posts the display to the main thread.
 * There the tag check drops the result if the view has since been given another url, as a recycled
 * list row would be. show picks the drawable form and where it goes on the view.
 */
package com.prirefen.mousse.utils.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.network.api.NetworkBase;
import com.prirefen.mousse.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from the server off the main thread and shows it: an ImageView gets it as its
 * image, any other view as its background; round gives the oval form, blur the blurred form.
 */
public class ImageLoader {
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
	private static final Map<String, Bitmap> CACHE = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// Only the application context is kept, so a loader outlives no activity.
		this.context = context.getApplicationContext();
	}

	public void DisplayImage(String url, View view, boolean round) {
		DisplayImage(url, view, round, false);
	}

	public void DisplayImage(final String url, final View view, final boolean round, final boolean blur) {
		// The tag is set before anything else, so the later check always compares against the
		// newest request for this view.
		view.setTag(url);
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			show(view, cached, round, blur);
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download leaves the view as it was and caches nothing, so the next call
				// for the url tries again.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							show(view, bitmap, round, blur);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			// NetworkBase.toServer turns the url into the address fetched, with 15 s connect and
			// read timeouts. A status other than 200, or any exception, yields null.
			HttpURLConnection connection = (HttpURLConnection) new URL(NetworkBase.toServer(context, url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] data = NetworkBase.readAll(connection.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private void show(View view, Bitmap bitmap, boolean round, boolean blur) {
		// round wins over blur; when both are false the bitmap is shown as it is.
		Drawable drawable = round ? Utils.toOvalBitmap(bitmap)
				: blur ? Utils.BoxBlurFilter(bitmap) : new BitmapDrawable(context.getResources(), bitmap);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
