package com.calletro.util.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps loaded images by image id. A missing image is loaded from its URL; a failed load is tried
 * once more, then the fallback URL (when given) is loaded under the same id.
 */
public class CacheManager {

	/** Gets the progress and the result of one image request. */
	public interface CachingRequestListener {
		void onRequestSentToServer();

		void onResult(Drawable image);

		void handleException(Exception exception);
	}

	private static CacheManager instance;

	final Map<String, BitmapDrawable> imageId2Image = new HashMap<String, BitmapDrawable>();

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void getImage(final String imageId, final String url, final String fallbackUrl, final CachingRequestListener listener) {
		BitmapDrawable cached = imageId2Image.get(imageId);
		if (cached != null) {
			listener.onResult(cached);
			return;
		}
		final CachingRequestListener fallback = new OnFailure(listener) {
			@Override
			public void handleException(Exception exception) {
				if (StringUtil.isEmpty(fallbackUrl)) {
					listener.handleException(exception);
				} else {
					new ImageLoader(new ImageCachingFallbackListener(CacheManager.this, listener, imageId),
							new ImageLoader.ImageHolder(fallbackUrl)).loadImages();
				}
			}
		};
		CachingRequestListener retry = new OnFailure(listener) {
			@Override
			public void handleException(Exception exception) {
				new ImageLoader(new ImageCachingRetryListener(CacheManager.this, fallback, imageId),
						new ImageLoader.ImageHolder(url)).loadImages();
			}
		};
		new ImageLoader(new ImageCachingListener(this, retry, imageId), new ImageLoader.ImageHolder(url)).loadImages();
	}

	/** Passes progress and results on to the caller's listener and handles a failure itself. */
	private abstract static class OnFailure implements CachingRequestListener {
		private final CachingRequestListener listener;

		OnFailure(CachingRequestListener listener) {
			this.listener = listener;
		}

		@Override
		public void onRequestSentToServer() {
			listener.onRequestSentToServer();
		}

		@Override
		public void onResult(Drawable image) {
			listener.onResult(image);
		}
	}
}
