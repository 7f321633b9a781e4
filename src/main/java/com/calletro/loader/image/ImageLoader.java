package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.Volley;
import com.calletro.app.CustomApplication;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.cache.BitmapLruCache;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the images of a set of holders through Volley, in memory-cached form, and reports to the
 * listener once every holder has been answered: onTaskComplete with the holders when all images
 * arrived, handleException with the last error otherwise. Must be used on the main thread.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";

	private static Context queueContext;
	private static RequestQueue requestQueue;
	private static BitmapLruCache bitmapCache;
	private static com.android.volley.toolbox.ImageLoader volleyLoader;

	APImageListener _imageListener;
	ImageHolder[] imageHolders;
	private int loadCount;
	private VolleyError loadError;
	private boolean cancelled;
	private final List<ImageContainer> containers = new ArrayList<ImageContainer>();

	public ImageLoader(APImageListener listener, ImageHolder[] holders) {
		this._imageListener = listener;
		this.imageHolders = holders;
	}

	public ImageLoader(ImageHolder holder, APImageListener listener) {
		this(listener, new ImageHolder[]{holder});
	}

	public ImageLoader(AsyncTaskListener<ImageHolder[]> listener, ImageHolder[] holders) {
		this(new AsyncTaskListenerAdapter(listener), holders);
	}

	public ImageLoader(AsyncTaskListener<ImageHolder[]> listener, ImageHolder holder) {
		this(new AsyncTaskListenerAdapter(listener), new ImageHolder[]{holder});
	}

	/** The queue and cache belong to the application that built them; a new one starts afresh. */
	private static com.android.volley.toolbox.ImageLoader getVolleyLoader() {
		Context context = CustomApplication.getAppContext();
		if (queueContext != context) {
			if (requestQueue != null) {
				requestQueue.stop();
			}
			queueContext = context;
			requestQueue = Volley.newRequestQueue(context);
			// An eighth of the heap, in bytes.
			bitmapCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));
			volleyLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, bitmapCache);
		}
		return volleyLoader;
	}

	/** Drops every bitmap held in memory, so the next loads fetch again. */
	public static void clearCache() {
		if (bitmapCache != null) {
			bitmapCache.evictAll();
		}
	}

	public void loadImages() {
		loadScaledImages(0, 0);
	}

	/** Loads the images scaled down to fit maxWidth x maxHeight; 0 leaves a side unbounded. */
	public void loadScaledImages(int maxWidth, int maxHeight) {
		_imageListener.onTaskStart();
		for (int i = 0; i < imageHolders.length; i++) {
			BitmapResponseHandler handler = new BitmapResponseHandler(this, imageHolders[i], i);
			String url = imageHolders[i].getUrl();
			if (StringUtil.isEmpty(url)) {
				handler.onErrorResponse(new VolleyError("No image url for " + imageHolders[i].getImageId()));
			}
			else {
				containers.add(getVolleyLoader().get(url, handler, maxWidth, maxHeight));
			}
		}
	}

	/** Cancels the pending requests; the listener hears nothing more from this loader. */
	public void cancel() {
		cancelled = true;
		for (ImageContainer container : containers) {
			container.cancelRequest();
		}
		containers.clear();
	}

	void increaseLoadCount(VolleyError error) {
		if (cancelled) {
			return;
		}
		if (error != null) {
			APLogger.warn(TAG, "image load failed: " + error);
			loadError = error;
		}
		loadCount++;
		if (loadCount == imageHolders.length) {
			if (loadError != null) {
				_imageListener.handleException(loadError);
			}
			else {
				_imageListener.onTaskComplete(imageHolders);
			}
		}
	}

	/**
	 * The results of an ImageLoader. onRequestSent tells that an image was not cached and is being
	 * fetched.
	 */
	public interface APImageListener extends AsyncTaskListener<ImageHolder[]> {
		void onRequestSent(ImageHolder holder);
	}

	/** The memory cache of loaded bitmaps, keyed by request. */
	public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
	}

	/**
	 * A titled image with its URL, its loaded drawable and string extensions. It is stored as JSON
	 * (reminders, favorites, intents); the drawable is not.
	 */
	public static class ImageHolder implements Serializable {
		private String title;
		private String imageId;
		private String url;
		private int position;
		private HashMap<String, String> extensions = new HashMap<String, String>();
		@JsonAdapter(SerializablesAdapter.class)
		private HashMap<String, Serializable> serializables = new HashMap<String, Serializable>();
		private transient Drawable drawable;

		/** A holder known by its URL alone; the URL is its id too. */
		public ImageHolder(String url) {
			this(null, url, url);
		}

		public ImageHolder(String title, String imageId, String url) {
			this.title = title;
			this.imageId = imageId;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImageId() {
			return imageId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		public String getExtension(String key) {
			return extensions.get(key);
		}

		/** The extension, or defaultValue when the holder has none under key. */
		public String getExtension(String key, String defaultValue) {
			String value = extensions.get(key);
			return value != null ? value : defaultValue;
		}

		public void setExtension(String key, String value) {
			extensions.put(key, value);
		}

		public Serializable getSerializable(String key) {
			return serializables.get(key);
		}

		public void setSerializable(String key, Serializable value) {
			serializables.put(key, value);
		}
	}

	/**
	 * Writes each serializable with its class name, so that reading the JSON back builds the same
	 * model types.
	 */
	static class SerializablesAdapter extends TypeAdapter<HashMap<String, Serializable>> {
		private final Gson gson = new Gson();

		@Override
		public void write(JsonWriter out, HashMap<String, Serializable> map) throws IOException {
			JsonObject json = new JsonObject();
			if (map != null) {
				for (Map.Entry<String, Serializable> entry : map.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					JsonObject typed = new JsonObject();
					typed.addProperty("class", entry.getValue().getClass().getName());
					typed.add("value", gson.toJsonTree(entry.getValue()));
					json.add(entry.getKey(), typed);
				}
			}
			gson.toJson(json, out);
		}

		@Override
		public HashMap<String, Serializable> read(JsonReader in) throws IOException {
			HashMap<String, Serializable> map = new HashMap<String, Serializable>();
			JsonElement json = new JsonParser().parse(in);
			if (json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
					JsonObject typed = entry.getValue().getAsJsonObject();
					try {
						Class<?> type = Class.forName(typed.get("class").getAsString());
						map.put(entry.getKey(), (Serializable) gson.fromJson(typed.get("value"), type));
					} catch (ClassNotFoundException e) {
						throw new IOException(e);
					}
				}
			}
			return map;
		}
	}
}
