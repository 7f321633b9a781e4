package com.calletro.util.ui.anim;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Animations shared by the views.
 */
public class AnimationsUtil {

	/** Shows the drawable in the view, fading it in. */
	public static void startFadeInAnimation(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
		imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), android.R.anim.fade_in));
	}
}
