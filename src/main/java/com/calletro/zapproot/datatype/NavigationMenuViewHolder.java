package com.calletro.zapproot.datatype;

import android.view.View;

import com.calletro.loader.image.ImageLoader;

/**
 * What a navigation provider shows for one menu item: an optional custom view, or images for the
 * default, disabled and pressed states (the default holder also carries the title).
 */
public class NavigationMenuViewHolder {

    public NavigationMenuItem navigationMenuItem;

    public View customView;

    public ImageLoader.ImageHolder defaultImageHolder;
    public ImageLoader.ImageHolder disabledImageHolder;
    public ImageLoader.ImageHolder pressedImageHolder;
}
