package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers: full screen, and scaling of views designed for one screen size to the screen
 * in use. A size factor is the screen's size over the design size (1.5 for a 720 px wide screen
 * and a 480 px design).
 */
public class APUIUtils {

	/** Shows the activity over the whole screen, without the status bar. */
	public static void hidingStatusBar(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static float calculateWidthSizeFactor(Context context, int designWidth) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (float) metrics.widthPixels / designWidth;
	}

	public static float calculateHeightSizeFactor(Context context, int designHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (float) metrics.heightPixels / designHeight;
	}

	/** Scales the view's fixed layout height. */
	public static void adjustHeightSize(View view, float sizeFactor) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.height > 0) {
			params.height = (int) (params.height * sizeFactor);
			view.setLayoutParams(params);
		}
	}

	/** Scales the view's fixed layout width. */
	public static void adjustWidthSize(View view, float sizeFactor) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.width > 0) {
			params.width = (int) (params.width * sizeFactor);
			view.setLayoutParams(params);
		}
	}

	/**
	 * Scales the height the view takes: its fixed layout height, or else the height its content
	 * measures (an image view's drawable, for one).
	 */
	public static void adjustLayoutHeightSize(View view, float sizeFactor) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int height = params.height;
		if (height <= 0) {
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height = view.getMeasuredHeight();
		}
		params.height = (int) (height * sizeFactor);
		view.setLayoutParams(params);
	}
}
