/*
 * Runnable that, when run, stores one glow color into a GlowingText, where GlowRunnable later
 * reads it for setShadowLayer.
 */
package com.calletro.util.ui;

class GlowColorSetter implements Runnable {

		final GlowingText glowText;
		final int glowColor;
		
		GlowColorSetter(GlowingText text,int glowColor){
			this.glowText = text;
			this.glowColor = glowColor;
		}
		
		@Override
		public void run() {
			glowText.glowColor = glowColor;
		}

	}
