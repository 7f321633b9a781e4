/*
 * Holds the display settings of a component header in fields fixed at construction. There are no
 * setters, so an instance never changes once built. The copy constructor lets a caller start from
 * an existing header and get a separate object with the same values.
 */
package com.calletro.genericapp.components.model;

public class ComponentHeaderMetaData {
	/**
	 * Stored as given; no format check is made on the colour string.
	 */
	private String mBackgroundColor;
	private String mTitle;
	private boolean mShowTitle;
	private boolean mIsClickable;
	
	private String mComponentLayout;
	private String mActionTitle;
	private boolean mShowActionImage;
	private float mAspectRatio;

	private int mSidePadding;

	public ComponentHeaderMetaData(String pBackgroundColor, String pTitle, boolean pShowTitle, boolean pIsClickable, String pComponentLayout,
			String pActionTitle, boolean pShowActionImage, float pAspectRatio, int pSidePadding) {
		mBackgroundColor = pBackgroundColor;
		mTitle = pTitle;
		mShowTitle = pShowTitle;
		mIsClickable = pIsClickable;

		mComponentLayout = pComponentLayout;
		mActionTitle = pActionTitle;
		mShowActionImage = pShowActionImage;
		mAspectRatio = pAspectRatio;
		mSidePadding = pSidePadding;
	}
	
	public ComponentHeaderMetaData(ComponentHeaderMetaData pMetaData)
	{
		// Copies through the getters, so the String fields are shared with the source rather than
		// duplicated. Passing null throws a NullPointerException.
		this(pMetaData.getBackgroundColor(), pMetaData.getTitle(), pMetaData.shouldShowTitle(), pMetaData.isClickable(), pMetaData.getComponentLayout(),pMetaData.getActionTitle(), pMetaData.shouldShowActionImage(), pMetaData.getAspectRatio(), pMetaData.getSidePadding());
	}

	public boolean isClickable() {
		return mIsClickable;
	}

	public String getActionTitle() {
		return mActionTitle;
	}

	public String getComponentLayout() {
		return mComponentLayout;
	}

	public float getAspectRatio() {
		return mAspectRatio;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getBackgroundColor()
	{
		return mBackgroundColor;
	}

	public boolean shouldShowActionImage() {
		return mShowActionImage;
	}

	public boolean shouldShowTitle() {
		return mShowTitle;
	}
	
	public int getSidePadding()
	{
		return mSidePadding;
	}
}
