package com.calletro.genericapp.components.utils;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a composite list: up to size holders of one component (nulls fill empty grid cells),
 * or a row of an internal kind such as the component's header.
 */
public class CompositeRowHolder {

    public enum InternalType {
        HEADER
    }

    private final int mSize;
    private final ComponentMetaData mItemMetaData;
    private final List<ImageLoader.ImageHolder> mHolders;
    private InternalType mInternalType;
    private boolean mIsFirstInComponent;

    public CompositeRowHolder(int size, ComponentMetaData itemMetaData) {
        mSize = size;
        mItemMetaData = itemMetaData;
        mHolders = new ArrayList<>(size);
    }

    public void addHolder(ImageLoader.ImageHolder holder, InternalType internalType) {
        mHolders.add(holder);
        mInternalType = internalType;
    }

    public List<ImageLoader.ImageHolder> getHolders() {
        return mHolders;
    }

    /**
     * The number of cells the row was made for, so a refresh refills the same number.
     */
    public int getSize() {
        return mSize;
    }

    public void clearHolders() {
        mHolders.clear();
    }

    public InternalType getInternalType() {
        return mInternalType;
    }

    public ComponentMetaData getItemMetaData() {
        return mItemMetaData;
    }

    public void setIsFirstInComponent(boolean isFirstInComponent) {
        mIsFirstInComponent = isFirstInComponent;
    }

    public boolean isFirstInComponent() {
        return mIsFirstInComponent;
    }
}
