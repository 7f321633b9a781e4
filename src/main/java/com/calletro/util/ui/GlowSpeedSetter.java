/*
 * Runnable that, when run, stores one speed into a GlowingText, which GlowRunnable uses as its
 * postDelayed delay between steps.
 */
package com.calletro.util.ui;

class GlowSpeedSetter implements Runnable {

		final GlowingText glowText;
		final int glowSpeed;
		
		GlowSpeedSetter(GlowingText text,int glowSpeed){
			this.glowText = text;
			this.glowSpeed = glowSpeed;
		}
		
		@Override
		public void run() {
			glowText.glowSpeed = glowSpeed;
		}

	}
