/*
 * Wraps a start or stop request for an AnimationDrawable in a Runnable, so the toggle can be
 * handed off and carried out later by whatever thread runs it.
 */
package com.calletro.loader.image;

import android.graphics.drawable.AnimationDrawable;

class AnimationToggler implements Runnable {
	final LazyImageAdapter adapter;
	final boolean start;
	final AnimationDrawable animation;
	
	AnimationToggler(LazyImageAdapter adapter, boolean start, AnimationDrawable animation) {
		this.adapter = adapter;
		this.start = start;
		this.animation = animation;
	}
	
	@Override
	public void run () {
		if (start) {
			animation.start();
		}
		else {
			animation.stop();
		}
	}
}
