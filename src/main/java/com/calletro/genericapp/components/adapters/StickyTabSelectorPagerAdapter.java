/*
 * Gives a ViewPager one empty LinearLayout per title, each filling its parent, so this adapter
 * supplies only the page count and titles, both read from the caller's list.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class StickyTabSelectorPagerAdapter extends PagerAdapter
{
    private Context context;
    private List<String> mNames = null;

    public StickyTabSelectorPagerAdapter(Context context, List<String> titles) {
        // The list is kept by reference, not copied, so later edits by the caller change the
        // titles and count; the pager must be notified of such changes.
        mNames = titles;
        this.context = context;
    }

    public CharSequence getPageTitle(int position) {
        return mNames.get(position);
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = new LinearLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity matching works because instantiateItem returns the view itself.
        return view == object;
    }

}
