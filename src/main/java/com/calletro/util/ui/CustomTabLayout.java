package com.calletro.util.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.calletro.util.OSUtil;

/**
 * A TabLayout whose tabs show a custom view: the layout "custom_tab_view", holding a TextView with
 * id "title".
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTabCustomViewId() {
        return OSUtil.getLayoutResourceIdentifier("custom_tab_view");
    }
}
