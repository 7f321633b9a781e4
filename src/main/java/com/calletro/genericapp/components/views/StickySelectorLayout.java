/*
 * Sticky section selector above a list, where each child component of the metadata is a section
 * picked through a tab strip with a pager or a dialog opened from the selector bar. Only the
 * selected section loads at first; onItemClicked loads a section the first time it is picked and
 * afterwards reuses the rows cached in tabsHolders by onLoadFinished. With RTL metadata the last
 * section starts selected and the chooser's arrow and name swap sides. addHeader puts the selector
 * under a header view and moves it with list scrolling until it sticks at the top, while the
 * header scrolls more slowly. For the tab selector, setParentName and setColors must be called
 * before init, which reads them.
 */
package com.calletro.genericapp.components.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.SelectorSectionChooserListAdapter;
import com.calletro.genericapp.components.adapters.StickyTabSelectorPagerAdapter;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.TabSelectorStyle;
import com.calletro.genericapp.components.utils.CompositeRowHolder;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.views.PagerSlidingTabStrip;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickySelectorLayout extends DynamicComponentListLayout {
    View selectorView;
    View headerView;
    /**
     * Row holders already loaded for each section.
     */
    LinkedHashMap<ComponentMetaData, List<CompositeRowHolder>> tabsHolders = new LinkedHashMap<ComponentMetaData, List<CompositeRowHolder>>();

    private ViewPager mPager;
    /**
     * Section under which the next completed load is cached.
     */
    protected ComponentMetaData mCurrentMd;
    /**
     * True for the sticky dynamic horizontal layout; then a cached section is re-shown with the
     * count of dynamic rows metadata, otherwise with 0.
     */
    private boolean mIsDynamic;

    String selectedItemName;
    /**
     * The header's bottom edge, recorded by addHeader, which is the selector's top margin while
     * the list is not scrolled.
     */
    private int originTopMargin;

    String mParentName = "";
    String mDefaultColor = "";
    String mBackgroundColor = "";

    /**
     * Index into the metadata's components, also used as the pager position and the dialog's
     * current item.
     */
    int mSelectedItemIndex = 0;
    private CustomTextView selectedTextView;
    /**
     * Divider height in pixels, subtracted from the spacer height in addHeader.
     */
    private int listDividerHieght = 0;

    public StickySelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(ComponentMetaData componentMetaData) {
        super.init(componentMetaData);
        selectorView = findViewById(R.id.section_chooser_container);
        listDividerHieght = OSUtil.convertDPToPixels(componentMetaData.getComponentStyle().getDividerHeight());
        // RTL starts on the last section, e.g. index 4 of five sections; RTL with no sections
        // gives -1.
        mSelectedItemIndex = componentMetaData.isRTL() ? componentMetaData.getComponents().size() - 1 : 0;
        // Compared against the enum constant's name string.
        mIsDynamic = componentMetaData.getComponentStyle().getComponentLayout().equals(TabSelectorStyle.LayoutType.TAB_SELECTOR_STICKY_DYNAMIC_HORIZONTAL.name());
        initSelectorViews();
    }

    @Override
    public void load() {
        ArrayList<ComponentMetaData> list = new ArrayList<ComponentMetaData>();
        // Only the initially selected section is loaded; with no sections nothing loads.
        if (getMetaData().getComponents().size() > 0) {
            list.add(getMetaData().getComponents().get(getMetaData().isRTL() ? getMetaData().getComponents().size() - 1 : 0));
            mCurrentMd = getMetaData().getComponents().get(getMetaData().isRTL() ? getMetaData().getComponents().size() - 1 : 0);
            load(list);

        }
    }

    @Override
    protected synchronized void onLoadFinished() {
        // Rows are built and cached only once every load the superclass counted for this batch has
        // finished.
        if (currentloadNum == numOfLoadNeeded) {
            List<CompositeRowHolder> adapter = setAdapter(mIsDynamic);
            tabsHolders.put(mCurrentMd, adapter);
        }
    }

    private void initSelectorViews() {

        if (getMetaData().isRTL()) {
            // handle RTL
            updateSectionChooserRTL();
        }

        // The RTL mirroring above runs regardless, but without a selector container, or for other
        // component types, no chooser is set up.
        if (selectorView != null) {
            switch (getMetaData().getComponentType()) {
                case SELECTOR:
                    initDefaultSelector();
                    break;
                case TAB_SELECTOR:
                    initTabSelector();
                    break;
            }
        }
    }

    private void initTabSelector() {

        mPager = (ViewPager) findViewById(R.id.wrapper_pager);
        StickyTabSelectorPagerAdapter adapter = new StickyTabSelectorPagerAdapter(getContext(), getSectionNames());
        mPager.setAdapter(adapter);
        // Jumps without animation, before the page listener below is attached.
        mPager.setCurrentItem(mSelectedItemIndex, false);
        final Map<String, String> params = new HashMap<String, String>();

        // One section or none collapses the strip to zero height unless the metadata asks to show
        // a single section.
        if (adapter.getCount() < 2 && !getMetaData().getDisplayOneSection()) {
            ViewGroup.LayoutParams selectorParams = selectorView.getLayoutParams();
            selectorParams.height = 0;
            selectorView.setLayoutParams(selectorParams);
        }

        // The initial section is logged once here; params keeps the show name read now for every
        // later switch.
        if (!getSectionNames().isEmpty()) {
            params.put("Show Name", mParentName);
            params.put("Newly Selected Section Name", getSectionNames().get(mSelectedItemIndex));
            AnalyticsAgentUtil.logEvent("Show: Section Switched", params);
        }

        ((PagerSlidingTabStrip) selectorView).setViewPager(mPager);

        ColorUtil.ColorStates colorStates = new ColorUtil.ColorStates();
        // Colours apply only when both strings are non-empty; text and background take the same
        // pair in opposite order.
        if (!StringUtil.isEmpty(mDefaultColor) && !StringUtil.isEmpty(mBackgroundColor)) {
            colorStates.setText(mDefaultColor, mBackgroundColor);
            colorStates.setBackground(mBackgroundColor, mDefaultColor);
            ((PagerSlidingTabStrip) selectorView).setColors(colorStates);
        }

        ((PagerSlidingTabStrip) selectorView).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Swiping or tapping a tab switches the section, then logs it through the shared
                // params map.
                onItemClicked(position);
                params.put("Newly Selected Section Name", getSectionNames().get(position));
                AnalyticsAgentUtil.logEvent("Show: Section Switched", params);
            }
        });
    }

    private void initDefaultSelector() {

        // With fewer than two sections the bar stays but loses its arrow when displayOneSection is
        // set; otherwise it collapses to zero height.
        if (getMetaData().getComponents().size() < 2) {
            if (getMetaData().getDisplayOneSection()) {
                selectorView.findViewById(R.id.section_chooser_arrow).setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = selectorView.getLayoutParams();
                params.height = 0;
                selectorView.setLayoutParams(params);
            }
        }

        selectedTextView = (CustomTextView) findViewById(R.id.section_name);
        selectedItemName = getMetaData().getComponents().isEmpty() ? "" : getMetaData().getComponents().get(mSelectedItemIndex).getTitle();

        if (selectedTextView != null) {
            selectedTextView.setText(selectedItemName);
        }

        if (selectorView != null) {
            selectorView.setVisibility(View.VISIBLE);
            selectorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    // The dialog lists every section title and receives the current index, RTL
                    // flag and default colour; mDefaultColor is read at click time, so for this
                    // selector setColors may come after init.
                    builder.setAdapter(new SelectorSectionChooserListAdapter(getContext(), getSectionNames(), mSelectedItemIndex, getMetaData().isRTL(), mDefaultColor), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            // The tapped index maps straight into the components list, so the
                            // dialog must list sections in that order.
                            selectedItemName = getMetaData().getComponents().get(index).getTitle();
                            selectedTextView.setText(selectedItemName);
                            onItemClicked(index);
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);

                    dialog.show();
                }
            });
        }
    }

    void onItemClicked(int index) {
        // Reselecting the current section does nothing.
        if (index != mSelectedItemIndex) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
            // Returns the selector to the header's bottom, undoing any sticky offset left by
            // scrolling the previous section.
            params.topMargin = originTopMargin;
            selectorView.setLayoutParams(params);

            if (list != null) {
                // This is the list view field, cleared so old rows vanish; the local list below
                // shadows it only inside its block.
                list.setAdapter(null);
            }

            mSelectedItemIndex = index;
            mCurrentMd = getMetaData().getComponents().get(mSelectedItemIndex);
            // A missing entry means the section has never loaded; loading it caches its rows
            // through onLoadFinished.
            if (tabsHolders.get(mCurrentMd) == null) {
                ArrayList<ComponentMetaData> list = new ArrayList<ComponentMetaData>();
                list.add(mCurrentMd);
                load(list);
            } else {
                // A cached empty list shows the empty text instead of loading again.
                if (tabsHolders.get(mCurrentMd).size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                setAdapter(tabsHolders.get(mCurrentMd), mIsDynamic ? getMetaData().getDynamicRowsMetaData().getRowsMetaData().size() : 0);
            }

        }

    }

    /***
     * get the string list to display on selector.
     */
    private List<String> getSectionNames() {
        List<String> list = new ArrayList<String>();
        for (ComponentMetaData metaData : getMetaData().getComponents()) {
            list.add(metaData.getTitle());
        }
        return list;
    }

    /**
     * addRule with 0 removes a rule, so each view drops its old edge before taking the mirrored
     * one; the name is placed right of the arrow, which must therefore be present.
     */
    private void updateSectionChooserRTL() {

        CustomTextView sectionName = (CustomTextView) findViewById(R.id.section_name);
        ImageView icon = (ImageView) findViewById(R.id.section_chooser_arrow);

        if (icon != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            icon.setLayoutParams(params);
        }

        if (sectionName != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sectionName.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            sectionName.setLayoutParams(params);
        }

    }

    public void addHeader(final View headerView) {
        // Must run after the header is laid out, since getBottom is 0 before layout.
        originTopMargin = headerView.getBottom();
        ((RelativeLayout.LayoutParams) selectorView.getLayoutParams()).topMargin = originTopMargin;

        LinearLayout spacerView = new LinearLayout(getContext());
        // The spacer spans the header's bottom plus the selector's height, minus the divider and 2
        // pixels, so the first row starts just under the selector; e.g. bottom 300, selector 120
        // and divider 2 give 416.
        spacerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                originTopMargin + selectorView.getLayoutParams().height-listDividerHieght-2));
        // Touches on the spacer go to the header and are consumed, so the header stays usable
        // through the list's top area.
        spacerView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                headerView.dispatchTouchEvent(event);
                return true;
            }
        });
        // Added as a non-selectable header, so it is list position 0, which onScrollChanged tests
        // for.
        list.addHeaderView(spacerView, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                           int totalItemCount) {
                onScrollChanged(view, headerView);
            }
        });
    }

    private void onScrollChanged(AbsListView listView, View headerView) {
        View view = listView.getChildAt(0);
        // The first child's top is 0 or negative as the list scrolls up.
        int scrollY = (view == null ? 0 : view.getTop());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectorView.getLayoutParams();
        if (listView.getFirstVisiblePosition() == 0) {
            // While the spacer is visible, the selector follows it up and stops at 0, and the
            // header scrolls 1/1.25 of that distance. E.g. origin 300 and child top -100 give
            // margin 200 and header scroll 80; top -400 clamps the margin to 0 and the scroll to
            // 240.
            params.topMargin = originTopMargin + scrollY;
            params.topMargin = Math.max(0, params.topMargin);
            selectorView.setLayoutParams(params);
            headerView.scrollTo(0, (int)((originTopMargin - params.topMargin) / 1.25));
        } else {
            // Once past the spacer, the selector is pinned at 0 and the header fully offset,
            // updated only when the margin is not already 0.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                selectorView.setLayoutParams(params);
                headerView.scrollTo(0, (int)(originTopMargin / 1.25));
            }
        }
    }

    /**
     * Read by initTabSelector for analytics, so it must be set before init.
     */
    public void setParentName(String parentName) {
        mParentName = parentName;
    }

    /**
     * For the tab selector both must be non-empty and set before init to take effect.
     */
    public void setColors(String mDefaultColor, String mBackgroundColor) {
        this.mDefaultColor = mDefaultColor;
        this.mBackgroundColor = mBackgroundColor;
    }
}
