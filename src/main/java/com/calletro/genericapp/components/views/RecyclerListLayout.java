/*
 * Shows a list component in a RecyclerView once its holder data has been loaded.
 * onHoldersDataLoaded works out margins and a divider spacing from the metadata, hides the spinner
 * and may update the screen title. It then installs a linear layout manager and a spacing
 * decoration, and either shows the empty text or trims the holders and binds a
 * CellRecyclerAdapter. The adapter reads the shared holders field directly, so refreshAdapter only
 * has to notify it. Each item's view type is the ordinal of the CellItemType named in its "cell
 * type" extension.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;

public class RecyclerListLayout extends StandAloneComponentLayout {
    /**
     * Pixel margins for the RecyclerView, recomputed from the metadata on each data load.
     */
    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;
    protected int mTopPadding = 0;
    protected int mBottomPadding = 0;
    protected boolean showTopPadding = false;
    protected boolean showBottomPadding = false;
    private CellRecyclerAdapter mAdapter;

    /**
     * Pixel space left below each item by SpacesItemDecoration; no divider is drawn.
     */
    private int dividerHeight = 0;

    public RecyclerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onHoldersDataLoaded() {

        ComponentMetaData metaData = getMetaData();

        // A nonzero side padding overrides left and right, and a nonzero top/bottom padding
        // overrides top and bottom. For example, side 6 gives 6 dp on both sides whatever the left
        // and right values are.
        mLeftPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ? getMetaData().getSidePadding() : metaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels((getMetaData().getSidePadding() != 0) ? getMetaData().getSidePadding() : metaData.getRightPadding());
        mTopPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : metaData.getTopPadding());
        mBottomPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : metaData.getBottomPadding());

        dividerHeight = OSUtil.convertDPToPixels(metaData.getComponentStyle().getDividerHeight());

        showTopPadding = metaData.getComponentStyle().showTopPadding();
        showBottomPadding = metaData.getComponentStyle().showBottomPadding();

        emptyText = (CustomTextView) findViewById(R.id.empty_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_image);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        Context context = getContext();
        // The title is only considered outside tablet behavior and when it is non-empty. The cast
        // is unchecked, so the context must be a GenericBaseFragmentActivity whenever this branch
        // runs.
        if (!GenericAppConfigurationUtil.shouldUseTabletBehavior() && !StringUtil.isEmpty(metaData.getTitle())) {
            GenericBaseFragmentActivity baseFragmentActivity = (GenericBaseFragmentActivity) context;
            if (ComponentsUtil.shouldUpdateScreenTitle(baseFragmentActivity)) {
                baseFragmentActivity.setTitle(metaData.getTitle());
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listV);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each item is given dividerHeight of empty space below it instead of a drawn divider
        // line.
        recyclerView.addItemDecoration(new SpacesItemDecoration(dividerHeight));
        ((RelativeLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);

        // When the list is null or empty, the empty text is shown and mAdapter stays null.
        if (holders == null || holders.size() == 0) {
            displayEmptyTextView(true);
        } else {
            int maxItemsNum = getMetaData().getMaxItemsNum();
            removeExtraItems(holders, maxItemsNum);
            mAdapter = new CellRecyclerAdapter();
            recyclerView.setAdapter(mAdapter);
        }

        if (getMetaData().getHeader() != null) {

            // For Atom feeds with items, the header title is the first holder's feed-name
            // extension; otherwise it is the component title.
            ImageHolder headerHolder = ImageHoldersUtil.createHeaderHolder(
                    (getMetaData().getSourceType() == ComponentMetaData.DataSourceType.ATOM_FEED && holders != null && !holders.isEmpty()) ? holders.get(0).getExtension("atom_feed_name_key") : getMetaData().getTitle(),
                    getMetaData().getHeader());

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
        // The adapter reads the holders field live, so notifying it is enough and _holders is not
        // used. mAdapter exists only after a data load that had items.
        mAdapter.notifyDataSetChanged();
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set, so every item, including the last, gets the same gap
            // below it. For example, 4 dp at density 2 gives an 8 pixel gap.
            outRect.bottom = space;
        }
    }

    private class CellRecyclerAdapter extends RecyclerView.Adapter<ComponentsUtil.CellViewHolder> {

        @Override
        public int getItemCount() {
            // Counts the shared holders list, the one trimmed in onHoldersDataLoaded.
            return holders.size();
        }

        @Override
        public void onBindViewHolder(final ComponentsUtil.CellViewHolder holder, final int position) {
            ImageHolder imageHolder = holders.get(position);
            // The holder is filled before the image view is looked up, using the id derived from
            // this item.
            ComponentsUtil.populateCellData(imageHolder, holder, holder.cellView, false, getMetaData().getCellPlaceholder());
            ImageView imageView = (ImageView) holder.cellView.findViewById(ComponentsUtil.getImageViewId(imageHolder));
            if (imageView != null) {
                // The old drawable is cleared so a recycled cell does not show the previous item's
                // image while the new one loads.
                imageView.setImageDrawable(null);
            }
            if (imageView != null) {
                ComponentsUtil.loadScaledImage(getContext(), imageView, imageHolder, getMetaData().getCellPlaceholder());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The "cell type" extension must be the exact name of a CellItemType constant.
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for a missing one.
            return GenericAppConstants.CellItemType.valueOf(holders.get(position).getExtension("cell type")).ordinal();
        }

        @Override
        public ComponentsUtil.CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Turns the ordinal back into the type. The inflated layout is the same for every
            // type; only the recorded cellType differs.
            GenericAppConstants.CellItemType cellType = GenericAppConstants.CellItemType.values()[viewType];
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View cellLayout = inflater.inflate(OSUtil.getLayoutResourceIdentifier(getMetaData().getComponentStyle().getCellLayoutName()), parent, false);
            // The cell spans the parent's width minus its horizontal padding, and its height
            // follows the cell aspect ratio.
            cellLayout.getLayoutParams().width = parent.getWidth() - parent.getPaddingRight() - parent.getPaddingLeft();
            ComponentsUtil.setComponentLayoutHeightSize(cellLayout, getMetaData().getCellAspectRatio());

            ComponentsUtil.CellViewHolder cellVH = new ComponentsUtil.CellViewHolder(cellLayout);
            // The view type is the ordinal of the item's cell type, set in getItemViewType.
            cellVH.cellType = cellType;
            cellVH.cellView = cellLayout;

            return cellVH;
        }
    }
}
