/*
 * Runnable that, when run, stores a minimum glow radius into a GlowingText; GlowRunnable stops
 * shrinking the radius there and turns back up.
 */
package com.calletro.util.ui;

class MinRadiusSetter implements Runnable {

		final GlowingText glowText;
		final float minRadius;
		
		MinRadiusSetter(GlowingText text,float minRadius){
			this.glowText = text;
			this.minRadius = minRadius;
		}
		
		@Override
		public void run() {
			glowText.minGlowRadius = minRadius;
		}

	}
