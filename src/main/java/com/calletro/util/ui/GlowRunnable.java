package com.calletro.util.ui;

import android.widget.Button;
import android.widget.TextView;

/**
	 * Main UI Thread Operation item. (Applying the current glow to the view
	 * and stepping its glow radius)
	 * 
	 */
	class GlowRunnable implements Runnable {
		
		final GlowingText text;
		
		GlowRunnable(GlowingText glowingText){
			this.text = glowingText;
		}
		
		/**
		 * The shadow is applied before the radius steps, so each tick shows the previous radius.
		 * Reaching a bound only flips direction, so one tick is spent at each extreme. A negative
		 * mRepeatNum never stops, and otherwise each tick adds one to the counter until it reaches
		 * mRepeatNum.
		 */
		@Override
		public void run() {
			/*
			 * Apply the current glow to the view.
			 */
			if(text.view instanceof TextView){
				((TextView) text.view).setShadowLayer(text.currentGlowRadius, text.dx, text.dy, text.glowColor);	
			}
			else if(text.view instanceof Button){
				((Button) text.view).setShadowLayer(text.currentGlowRadius, text.dx, text.dy, text.glowColor);
			}
			/*
			 * Check if direction is still up
			 */
			if (text.isDirectionUp) {
				/*
				 * Check if current glow is still smaller than max glow
				 * radius
				 */
				if (text.currentGlowRadius < text.maxGlowRadius) {
					/*
					 * Increase the glow effect
					 */
					text.currentGlowRadius++;
				} else {
					/*
					 * Update glow direction
					 */
					text.isDirectionUp = !text.isDirectionUp;
				}
			} else {
				/*
				 * Check if current glow radius is bigger than min glow
				 * radius
				 */
				if (text.currentGlowRadius > text.minGlowRadius) {
					/*
					 * Reducing the radius glow effect
					 */
					text.currentGlowRadius--;
				} else {
					/*
					 * Update glow direction
					 */
					text.isDirectionUp = !text.isDirectionUp;
				}
			}

			/*
			 * Check if we get an repeat number that is equal to or bigger
			 * then zero
			 */
			if ((text.mRepeatNum >= 0) && (text.mRepeatCounter >= text.mRepeatNum)) {
				/*
				 * Stop the animation process
				 */
				text.stopGlowing();
			} else {
				/*
				 * Increase counter
				 */
				text.mRepeatCounter++;

				/*
				 * Call the runnable once again
				 */
				text.handler.postDelayed(this, text.glowSpeed);
			}
		}
	}
