/*
 * Finishes a share that FeedUtil.attachImage started when the entry's image was not yet cached.
 * When the download completes, it attaches the cached image file to the share intent and opens the
 * chooser. If the download fails, only a debug line is logged and no chooser appears.
 */
package com.calletro.stars.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;

final class ShareImageListener implements AsyncTaskListener {

	final Context context;
	final APFeedEntry entry;
	final Intent intent;

	ShareImageListener(Context context, APFeedEntry feed, Intent intent) {
		this.context = context;
		entry = feed;
		this.intent = intent;
	}

	@Override
	public void onTaskStart() {
		
	}

	@Override
	public void onTaskComplete(Object filePath) {
		onImageDownloaded((String) filePath);
	}

	@Override
	public void handleException(Exception e) {
		APLogger.debug(FeedUtil.TAG, "failed to download image");
	}

	/**
	 * The path argument is ignored; the URI is rebuilt as externalCacheDir/<id>.jpg, the same path
	 * that attachImage checks.
	 */
	public void onImageDownloaded(String path) {
		APLogger.debug(FeedUtil.TAG, context.getExternalCacheDir().getPath()
				+ File.separator + entry.getId() + ".jpg");
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(context
				.getExternalCacheDir().getPath()
				+ File.separator
				+ entry.getId()
				+ ".jpg")));
		context.startActivity(Intent.createChooser(intent, "Send"));
	}

}
