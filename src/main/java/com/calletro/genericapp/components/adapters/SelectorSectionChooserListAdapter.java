/*
 * Renders the section names of a chooser dialog, one simple_list_item_1 TextView per name, with
 * the position as the item id. getView reuses a recycled TextView when it gets one and stores the
 * view's original text colors in its tag the first time it sees that view. It then makes the row
 * at the selected index bold, colored when a default color is given, and puts the stored colors
 * back on every other row, so a recycled row never keeps the highlight.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.util.StringUtil;

import java.util.List;

/**
 * The section names of a SELECTOR dialog. The selected section is bold and, when a default color
 * is given, drawn in it; rows align right in RTL.
 */
public class SelectorSectionChooserListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mSectionNames;
    /**
     * A value outside 0..count-1, such as -1, leaves every row in normal style.
     */
    private final int mSelectedIndex;
    private final boolean mIsRTL;
    private final String mDefaultColor;

    public SelectorSectionChooserListAdapter(Context context, List<String> sectionNames, int selectedIndex, boolean isRTL, String defaultColor) {
        mContext = context;
        mSectionNames = sectionNames;
        mSelectedIndex = selectedIndex;
        mIsRTL = isRTL;
        mDefaultColor = defaultColor;
    }

    @Override
    public int getCount() {
        return mSectionNames.size();
    }

    @Override
    public String getItem(int position) {
        return mSectionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        textView.setText(getItem(position));
        textView.setGravity((mIsRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The tag is set only once per view, before any color change, so it always holds the
        // view's original colors, even after the view has been recycled from a highlighted row.
        if (textView.getTag() == null) {
            textView.setTag(textView.getTextColors());
        }
        boolean selected = position == mSelectedIndex;
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // A selected row with an empty default color is only made bold and keeps its original
        // colors.
        if (selected && !StringUtil.isEmpty(mDefaultColor)) {
            textView.setTextColor(ColorUtil.getColorFromString(mDefaultColor));
        } else {
            textView.setTextColor((ColorStateList) textView.getTag());
        }
        return textView;
    }
}
