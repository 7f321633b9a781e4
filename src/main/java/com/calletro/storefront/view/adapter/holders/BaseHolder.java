/*
 * Base holder for the store front rows: finds the title view by resource name once at creation, so
 * binders set titleText without searching the row again.
 */
package com.calletro.storefront.view.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public CustomTextView titleText;

    public BaseHolder(View itemView) {
        super(itemView);

        titleText = (CustomTextView) itemView.findViewById(OSUtil.getResourceId("storefront_item_title"));
    }
}
