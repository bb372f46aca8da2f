// Stand-in for xUtils 2 com.lidroid.xutils.BitmapUtils: loads images into views in the background,
// with a memory cache shared by all instances and a disk cache under the app's cache dir.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The last uri asked for each view (main thread only): a recycled list item drops older results. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private final File diskDir;
	private int loadingImage = 0;
	private int failedImage = 0;

	public BitmapUtils(Context context) {
		this.context = context;
		this.diskDir = new File(context.getCacheDir(), "xBitmapCache");
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		this.failedImage = resId;
		return this;
	}

	public void display(final View container, final String uri) {
		if (container == null) {
			return;
		}
		WANTED.put(container, uri);
		Bitmap cached = uri == null ? null : MEMORY.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		if (uri == null || uri.length() == 0) {
			showResource(container, failedImage);
			return;
		}
		showResource(container, loadingImage);
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					MEMORY.put(uri, bitmap);
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(WANTED.get(container))) {
							return;
						}
						WANTED.remove(container);
						if (bitmap != null) {
							show(container, bitmap);
						} else {
							showResource(container, failedImage);
						}
					}
				});
			}
		});
	}

	/**
	 * Clears both caches at once on the calling thread; xUtils 2 runs cache clearing as a
	 * background task.
	 */
	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		MEMORY.evictAll();
	}

	public void clearDiskCache() {
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private void showResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/** Background thread: a local file, else the disk cache, else a download into the disk cache. */
	private Bitmap load(String uri) {
		try {
			// Only "/" and file: uris are read locally; xUtils 2 also loads "assets/" uris from
			// the app's assets, which here are treated as web addresses.
			if (uri.startsWith("/") || uri.startsWith("file:")) {
				return decode(new File(uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri));
			}
			File file = new File(diskDir, md5(uri));
			if (!file.exists()) {
				// Downloads from ServerRoute.rewrite(uri) but caches under the hash of the
				// original uri; xUtils fetches the uri as given.
				download(ServerRoute.rewrite(uri), file);
			}
			Bitmap bitmap = decode(file);
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(15 * 1000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			diskDir.mkdirs();
			File tmp = new File(diskDir, file.getName() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes, halving the size while the half still covers the screen's longer side. */
	private Bitmap decode(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int max = Math.max(dm.widthPixels, dm.heightPixels);
		options.inSampleSize = 1;
		while (max > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= max) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
