/*
 * Stand-in for sephiroth's HListView (it.sephiroth.android.library:hlistview), which no registry
 * serves: a horizontal list holding every adapter row side by side in a HorizontalScrollView,
 * with header and footer views at the ends and dividers as gaps. No view recycling.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * populate rebuilds the whole row whenever the adapter data, divider width, headers or footers
 * change. It asks getView for every row with no view to reuse.
 */
public class HListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private ListAdapter mAdapter;
    private int mDividerWidth;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        populate();
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        populate();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        populate();
    }

    /**
     * Both this and the footer setter are ignored in this stub, so a divider-width gap always
     * separates headers and footers from the rows. ListView leaves those dividers out when they
     * are disabled.
     */
    public void setHeaderDividersEnabled(boolean enabled) {
    }

    public void setFooterDividersEnabled(boolean enabled) {
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void populate() {
        mRow.removeAllViews();
        List<View> views = new ArrayList<>(mHeaders);
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                views.add(mAdapter.getView(i, null, mRow));
            }
        }
        views.addAll(mFooters);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            LinearLayout.LayoutParams params = view.getLayoutParams() == null
                    ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(view.getLayoutParams());
            if (i > 0) {
                params.leftMargin = mDividerWidth;
            }
            mRow.addView(view, params);
        }
    }
}
