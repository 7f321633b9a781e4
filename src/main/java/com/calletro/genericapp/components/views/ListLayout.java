/*
 * Shows a list component in a ListView once its holder data has been loaded. onHoldersDataLoaded
 * reads margins, divider height and spacer flags from the metadata, hides the spinner and sets the
 * activity title. It then either shows the empty text or trims the holders and binds a
 * CellImageAdapter to them. Finally it fills an optional header. refreshAdapter reuses the adapter
 * built there, so it depends on a first load that had items. CellImageAdapter inflates and sizes
 * each row, fills its data, and then hands the row on to ImageBaseAdapter.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageBaseAdapter.Mapper;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View used to show a list component in a {@link ListView}
 * @see ComponentLayout
 */
public class ListLayout extends StandAloneComponentLayout {

    /**
     * Pixel margins for the ListView, recomputed from the metadata each time onHoldersDataLoaded
     * runs.
     */
    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;
    protected int mTopPadding = 0;
    protected int mBottomPadding = 0;
    protected boolean showTopPadding = false;
    protected boolean showBottomPadding = false;

    private CellImageAdapter mAdapter;

    /**
     * Divider height in pixels, converted from the style's dp value.
     */
    private int dividerHieght = 0;

    public ListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onHoldersDataLoaded() {

        ComponentMetaData metaData = getMetaData();

        // A nonzero side padding overrides the separate left and right values. For example, side 0
        // with left 12 and right 4 gives 12 dp and 4 dp, each converted to pixels.
        mLeftPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ? getMetaData().getSidePadding() : metaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ? getMetaData().getSidePadding() : metaData.getRightPadding());
        mTopPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : metaData.getTopPadding());
        mBottomPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : metaData.getBottomPadding());

        dividerHieght = OSUtil.convertDPToPixels(metaData.getComponentStyle().getDividerHeight());

        showTopPadding = metaData.getComponentStyle().showTopPadding();
        showBottomPadding = metaData.getComponentStyle().showBottomPadding();

        emptyText = (CustomTextView) findViewById(R.id.empty_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_image);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        Context context = getContext();
        // The title is only set when the view is hosted by a GenericBaseFragmentActivity;
        // otherwise it is skipped.
        if (context instanceof GenericBaseFragmentActivity) {
            ((GenericBaseFragmentActivity) context).setTitle(metaData.getTitle());
        }

        ListView listView = (ListView) findViewById(R.id.listV);

        listView.setDividerHeight(dividerHieght);

        ((RelativeLayout.LayoutParams) listView.getLayoutParams()).setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);


        // The spacers have no content, so they only add the extra dividers.
        if (showTopPadding) {
            //empty header view so a divider is drawn above the first item
            LinearLayout spacer = new LinearLayout(getContext());
            listView.addHeaderView(spacer);
            listView.setHeaderDividersEnabled(true);
        }

        if (showBottomPadding) {
            //empty footer view so a divider is drawn below the last item
            LinearLayout spacer = new LinearLayout(getContext());
            listView.addFooterView(spacer);
            listView.setFooterDividersEnabled(true);
        }


        // When the list is null or empty, the empty text is shown and no adapter is created, so
        // mAdapter stays null.
        if (holders == null || holders.size() == 0) {
            displayEmptyTextView(true);
        } else {
            int maxItemsNum = getMetaData().getMaxItemsNum();
            // The list is trimmed with the configured maximum before the adapter receives the same
            // list object.
            removeExtraItems(holders, maxItemsNum);
            // The Mapper starts empty; getView fills in its layout name and image view id for each
            // row.
            mAdapter = new CellImageAdapter(getContext(), holders, new Mapper(null, 0));
            listView.setAdapter(mAdapter);
        }

        if (getMetaData().getHeader() != null) {

            // For Atom feeds with items, the header title comes from the first holder's feed-name
            // extension. Otherwise it is the component title.
            ImageHolder headerHolder = ImageHoldersUtil.createHeaderHolder(
                    (getMetaData().getSourceType() == ComponentMetaData.DataSourceType.ATOM_FEED && holders != null && !holders.isEmpty()) ? holders.get(0).getExtension("atom_feed_name_key") : getMetaData().getTitle(),
                    getMetaData().getHeader());

            // The header is given the metadata and holder first, then initialised with its own
            // layout, sized by the header's aspect ratio, populated and finally made visible.
            HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.list_header);
            mHeaderLayout.setData(getMetaData(), headerHolder);
            mHeaderLayout.init(getMetaData().getHeader().getComponentLayout());

            ComponentsUtil.setComponentLayoutHeightSize(mHeaderLayout, getMetaData().getHeader().getAspectRatio());
            mHeaderLayout.populateHeader();
            mHeaderLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageHolder> _holders) {
        // This uses the holders field, not the _holders argument. It needs mAdapter, which exists
        // only if onHoldersDataLoaded ran with a non-empty list.
        mAdapter.setImageHolders(holders);
        mAdapter.notifyDataSetChanged();
    }

    private class CellImageAdapter extends ImageBaseAdapter {

        public CellImageAdapter(Context context, List<ImageHolder> imageHolders, Mapper _idMapper) {
            super(context, imageHolders, _idMapper);
            // Adds fade-in to whatever animation flags the base adapter already set.
            this.animationFlags = this.animationFlags | fadeInAnimationFlag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup listView) {

            ImageHolder imageHolder = (ImageHolder) getItem(position);

            // The mapper is rewritten on every row because the image view id is derived from each
            // holder.
            mIdMapper.itemLayoutName = getMetaData().getComponentStyle().getCellLayoutName();
            mIdMapper.imageViewId = ComponentsUtil.getImageViewId(imageHolder);

            // Only newly inflated rows get their width and height set; recycled rows keep the
            // sizes they already have. The width is the list's width minus its horizontal padding.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(listView.getContext());
                convertView = inflater.inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.itemLayoutName), listView, false);
                convertView.getLayoutParams().width = listView.getWidth() - listView.getPaddingRight() - listView.getPaddingLeft();

                ComponentsUtil.setComponentLayoutHeightSize(convertView, getMetaData().getCellAspectRatio());
            }

            mImageWidth = listView.getWidth();
            // The image size follows the list width. For example, a width of 1080 with a cell
            // aspect ratio of 0.5 gives an mImageHeight of 540.
            mImageHeight = (int) (mImageWidth * getMetaData().getCellAspectRatio());

            ComponentsUtil.populateCellData(imageHolder, null, convertView, false, getMetaData().getCellPlaceholder());

            // The base adapter receives the filled convertView together with the mapper and image
            // size set above.
            return super.getView(position, convertView, listView);
        }
    }


}
