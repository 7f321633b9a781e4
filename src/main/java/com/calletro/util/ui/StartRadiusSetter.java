/*
 * Runnable that, when run, stores a starting glow radius into a GlowingText's startGlowRadius
 * field for later use.
 */
package com.calletro.util.ui;

class StartRadiusSetter implements Runnable {

		final GlowingText glowText;
		final float startRadius;
		
		StartRadiusSetter(GlowingText text,float startRadius){
			this.glowText = text;
			this.startRadius = startRadius;
		}
		
		@Override
		public void run() {
			glowText.startGlowRadius = startRadius;
		}

	}
