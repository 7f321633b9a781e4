/*
 * Shows `holders` in a `GridView` after loading. `onHoldersDataLoaded` converts the padding and
 * spacing settings to pixels, hides the loading bar and may set the activity title. It then trims
 * the list and pads it to whole rows before installing a `GridAdapter`, and finally inflates an
 * optional header. The adapter inflates each cell, sizes it to the column width and cell aspect
 * ratio, and for RTL mirrors each position within its row. The padding cells keep that mirrored
 * position inside the list.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;

public class GridLayout extends StandAloneComponentLayout {

    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;
    protected int mTopPadding = 0;
    protected int mBottomPadding = 0;
    protected int dividerHieght = 0;

    private GridAdapter mAdapter;

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onHoldersDataLoaded() {
        ComponentMetaData metaData = getMetaData();

        // Applies the same override rule as the carousel: a non-zero side or top-bottom padding
        // replaces the matching individual values.
        mLeftPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ?
                getMetaData().getSidePadding() : metaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ?
                getMetaData().getSidePadding() : metaData.getRightPadding());
        mTopPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ?
                getMetaData().getTopBottonPadding() : metaData.getTopPadding());
        mBottomPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ?
                getMetaData().getTopBottonPadding() : metaData.getBottomPadding());
        // This one divider value becomes both the vertical and the horizontal spacing, and
        // `getView` subtracts it when computing column widths.
        dividerHieght = OSUtil.convertDPToPixels(metaData.getComponentStyle().getDividerHeight());

        emptyText = (CustomTextView) findViewById(R.id.empty_text);

        ProgressBar loadingBar = (ProgressBar) findViewById(OSUtil.getResourceId("loading_image"));
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

        // The title is set only when the context is this activity type and the metadata title is
        // non-empty.
        if (getContext() instanceof GenericBaseFragmentActivity) {
            GenericBaseFragmentActivity activity = ((GenericBaseFragmentActivity) getContext());

            if (StringUtil.isNotEmpty(metaData.getTitle())) {
                activity.setTitle(metaData.getTitle());
            }

        }

        GridView gridView = (GridView) findViewById(R.id.gridV);

        gridView.setVerticalSpacing(dividerHieght);
        gridView.setHorizontalSpacing(dividerHieght);

        LayoutParams params = (LayoutParams) gridView.getLayoutParams();
        params.setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);

        if (holders != null && holders.size() != 0) {
            int maxItemsNum = getMetaData().getMaxItemsNum();
            removeExtraItems(holders, maxItemsNum);
            // Padding runs after trimming, so the trimmed count decides how many filler cells are
            // added.
            addExtraCells();
            // The mapper is created empty because `getView` fills in the layout name and image
            // view id for each cell.
            mAdapter = new GridAdapter(getContext(), holders, new ImageBaseAdapter.Mapper(null, -1));
            gridView.setNumColumns(getMetaData().getComponentStyle().getNumOfColumns());
            gridView.setAdapter(mAdapter);
        } else {
            displayEmptyTextView(true);
        }

        if (getMetaData().getHeader() != null) {
            // For atom feeds with data, the header uses the first holder's feed name. Filler cells
            // are only appended, so index 0 is always a real item.
            String headerTitle = getMetaData().getSourceType() == ComponentMetaData.DataSourceType.ATOM_FEED
                    && holders != null && !holders.isEmpty() ?
                    holders.get(0).getExtension("atom_feed_name_key") :
                    getMetaData().getTitle();

            ImageHolder headerHolder = ImageHoldersUtil.createHeaderHolder(headerTitle, getMetaData().getHeader());
            HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.grid_header);
            // Data must be set before `populateHeader`, which reads both the metadata and the
            // holder.
            headerLayout.setData(getMetaData(), headerHolder);
            headerLayout.init(getMetaData().getHeader().getComponentLayout());
            ComponentsUtil.setComponentLayoutHeightSize(headerLayout, getMetaData().getHeader().getAspectRatio());
            headerLayout.populateHeader();
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageHolder> imageHolders) {
        mAdapter.setImageHolders(holders);
        mAdapter.notifyDataSetChanged();
    }

    private void addExtraCells() {
        // Computes how many cells complete the last row. For example, 7 holders in 3 columns gives
        // 7 % 3 = 1, so 2 filler cells bring the total to 9.
        int numOfColumns = getMetaData().getComponentStyle().getNumOfColumns();

        int size = holders.size() % numOfColumns == 0 ?
                0 : numOfColumns - holders.size() % numOfColumns;

        for (int i = 0; i < size; i++) {
            ImageHolder holder = new ImageHolder(null);
            // Filler cells are marked with the NONE cell type.
            holder.setExtension("cell type",
                    GenericAppConstants.CellItemType.NONE.toString());
            holders.add(holder);
        }
    }

    public class GridAdapter extends ImageBaseAdapter {

        public GridAdapter(Context context, ArrayList<ImageHolder> imageHolders, Mapper idMapper) {
            super(context, imageHolders, idMapper);
            // Adds the fade-in animation flag to the base adapter's existing flags.
            animationFlags = animationFlags | fadeInAnimationFlag;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int actualPosition = position;
            int numOfColumns = getMetaData().getComponentStyle().getNumOfColumns();
            if (getMetaData().isRTL()) {
                // Mirroring needs full rows, which `addExtraCells` guarantees, so the mirrored
                // index never runs past the list.
                actualPosition = addVerticalSpacingForRTL(actualPosition, numOfColumns);
            }
            ImageHolder holder = holders.get(actualPosition);
            mIdMapper.itemLayoutName = getMetaData().getComponentStyle().getCellLayoutName();
            mIdMapper.imageViewId = ComponentsUtil.getImageViewId(holder);

            View parentView = LayoutInflater.from(parent.getContext())
                    .inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.itemLayoutName),
                            parent, false);

            ComponentsUtil.populateCellData(holder, null, parentView, false, getMetaData().getCellPlaceholder());

            int spacing = dividerHieght;

            // Width per column after spacing and padding. For example, width 1000, spacing 10, 3
            // columns and no padding gives (1000 - 20) / 3 = 326. Spacing here is the divider
            // height, matching the grid's horizontal spacing.
            int columnWidth = (parent.getMeasuredWidth() - (spacing * (numOfColumns - 1)) - parent.getPaddingLeft()
                    - parent.getPaddingRight()) / numOfColumns;

            // The height of 1 is provisional. The next line resizes the view from the cell aspect
            // ratio.
            parentView.setLayoutParams(new GridView.LayoutParams(columnWidth, 1));
            ComponentsUtil.setComponentLayoutHeightSize(parentView, getMetaData().getCellAspectRatio());
            mImageWidth = columnWidth;
            // For example, a column width of 326 and a cell aspect ratio of 0.75 give an image
            // height of 244.
            mImageHeight = (int) (columnWidth * getMetaData().getCellAspectRatio());
            ImageView imageView = (ImageView) parentView.findViewById(mIdMapper.imageViewId);
            if (imageView != null) {
                ComponentsUtil.loadScaledImage(GridLayout.this.getContext(), imageView, holder, getMetaData().getCellPlaceholder());
            }
            return parentView;
        }

        // Mirrors the column inside its row so cells are laid out right to left
        private int addVerticalSpacingForRTL(int actualPosition, int numOfColumns) {
            // For example, with 3 columns, position 3 (row 1, column 0) maps to 0 + 2 + 3 = 5.
            // Position 4 maps to -1 + 2 + 3 = 4 and so stays put.
            int actualPositionCopy = actualPosition % numOfColumns;
            int rowNum = (actualPosition / numOfColumns);
            actualPosition = actualPositionCopy * -1 + numOfColumns - 1
                    + rowNum * numOfColumns;
            return actualPosition;
        }
    }
}
