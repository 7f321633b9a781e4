package com.calletro.util.ui;

import android.os.Handler;
import android.view.View;

/**
 * Pulses the text shadow of a TextView or Button between a min and a max radius, one radius step
 * every glowSpeed milliseconds, mRepeatNum steps in all (negative: until stopped).
 */
public class GlowingText {

	View view;
	Handler handler = new Handler();
	float currentGlowRadius;
	float startGlowRadius;
	float minGlowRadius;
	float maxGlowRadius;
	float dx;
	float dy;
	int glowColor;
	int glowSpeed;
	boolean isDirectionUp = true;
	int mRepeatNum;
	int mRepeatCounter;

	private final GlowRunnable glowRunnable = new GlowRunnable(this);

	public GlowingText(View view, float minGlowRadius, float maxGlowRadius, float startGlowRadius,
					   int glowColor, int glowSpeed, int repeatNum) {
		this.view = view;
		this.minGlowRadius = minGlowRadius;
		this.maxGlowRadius = maxGlowRadius;
		this.startGlowRadius = startGlowRadius;
		this.glowColor = glowColor;
		this.glowSpeed = glowSpeed;
		this.mRepeatNum = repeatNum;
	}

	/** Starts (or restarts) the pulse from the start radius. */
	public void startGlowing() {
		handler.removeCallbacks(glowRunnable);
		currentGlowRadius = startGlowRadius;
		isDirectionUp = true;
		mRepeatCounter = 0;
		handler.post(glowRunnable);
	}

	public void stopGlowing() {
		handler.removeCallbacks(glowRunnable);
	}

	// The setters below take effect on the handler's thread, between two glow steps.

	public void setGlowColor(int glowColor) {
		handler.post(new GlowColorSetter(this, glowColor));
	}

	public void setGlowSpeed(int glowSpeed) {
		handler.post(new GlowSpeedSetter(this, glowSpeed));
	}

	public void setMaxGlowRadius(float maxRadius) {
		handler.post(new MaxRadiusSetter(this, maxRadius));
	}

	public void setMinGlowRadius(float minRadius) {
		handler.post(new MinRadiusSetter(this, minRadius));
	}

	public void setStartGlowRadius(float startRadius) {
		handler.post(new StartRadiusSetter(this, startRadius));
	}
}
