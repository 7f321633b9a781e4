/*
 * Runnable that, when run, stores a maximum glow radius into a GlowingText; GlowRunnable stops
 * growing the radius there and turns back down.
 */
package com.calletro.util.ui;

class MaxRadiusSetter implements Runnable {

		final GlowingText glowText;
		final float maxRadius;
		
		MaxRadiusSetter(GlowingText text,float maxRadius){
			this.glowText = text;
			this.maxRadius = maxRadius;
		}
		
		@Override
		public void run() {
			glowText.maxGlowRadius = maxRadius;
		}

	}
