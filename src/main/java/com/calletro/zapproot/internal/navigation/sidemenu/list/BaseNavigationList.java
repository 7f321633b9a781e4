/*
 * Flattens a two-level menu into list rows. Each holder is one row, followed by its children's
 * rows when it is expanded and its children have been supplied. Clicking a holder row either
 * toggles expansion (asking the listener for the children the first time) or selects the holder.
 * Clicking a child row reports both the parent index and the child index. The rows list is rebuilt
 * from holders, children and expanded whenever one of them changes, and the adapter reads only
 * from it.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.analytics.AnalyticsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The side menu's list: one row per holder, and under an expanded holder (extension
 * "is_expandable") one row per child. Positions given to the listener are holder indices.
 */
public class BaseNavigationList extends ListView implements AdapterView.OnItemClickListener {

    public interface Listener {
        boolean shouldSelectHolderAt(int position);

        void onHolderSelected(int position);

        void onChildHolderSelected(int parentPosition, int childPosition);

        void loadChildrenForHolder(int position);
    }

    public static class Config {
        public boolean multiSelect;
        public boolean selectable;
    }

    /**
     * Holder indices are the keys of children, expanded and selected. configure replaces the
     * holders but leaves those three collections as they are.
     */
    private final List<NavigationMenuViewHolder> holders = new ArrayList<>();
    private final Map<Integer, List<NavigationMenuViewHolder>> children = new HashMap<>();
    private final Set<Integer> expanded = new HashSet<>();
    private final Set<Integer> selected = new HashSet<>();
    /**
     * Each entry is {holder index, child index}, as built by buildRows.
     */
    private final List<int[]> rows = new ArrayList<>();
    private Config config;
    private Listener listener;
    private final RowsAdapter adapter = new RowsAdapter();

    public BaseNavigationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any selection or click, because selectHolderAt and onItemClick read the
     * config and listener stored here.
     */
    public void configure(Context context, List<NavigationMenuViewHolder> viewHolders, Config config, Listener listener) {
        this.config = config;
        this.listener = listener;
        holders.clear();
        holders.addAll(viewHolders);
        buildRows();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void selectHolderAt(int position) {
        // Selection needs both a selectable config and the listener's consent. With multiSelect
        // off, the new index replaces the old one: selecting 2 after 0 leaves only {2}.
        if (config.selectable && listener.shouldSelectHolderAt(position)) {
            if (!config.multiSelect) {
                selected.clear();
            }
            selected.add(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateHolderChildren(int position, List<NavigationMenuViewHolder> childHolders) {
        // Storing children does not expand the holder. The child rows appear only if the holder is
        // already expanded, as it is after the click that asked for them.
        children.put(position, childHolders);
        buildRows();
    }

    /**
     * Rows are {holder index, child index}, the child index -1 for a holder row.
     */
    private void buildRows() {
        rows.clear();
        for (int i = 0; i < holders.size(); i++) {
            rows.add(new int[]{i, -1});
            List<NavigationMenuViewHolder> childHolders = children.get(i);
            // A holder expanded before its children arrive shows only its own row until
            // updateHolderChildren supplies them.
            if (expanded.contains(i) && childHolders != null) {
                for (int c = 0; c < childHolders.size(); c++) {
                    rows.add(new int[]{i, c});
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static boolean isExpandable(NavigationMenuViewHolder holder) {
        // Boolean.parseBoolean is true only for "true" in any case, so a missing default holder, a
        // missing extension or any other value means not expandable.
        return holder.defaultImageHolder != null && Boolean.parseBoolean(holder.defaultImageHolder.getExtension("is_expandable"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is a row index; the row gives the holder index and the child index.
        int[] row = rows.get(position);
        if (row[1] >= 0) {
            listener.onChildHolderSelected(row[0], row[1]);
            return;
        }
        NavigationMenuViewHolder holder = holders.get(row[0]);
        if (isExpandable(holder)) {
            // remove returns true when the holder was expanded, so expand is true only for a
            // collapsed holder, and a collapse simply removes it.
            boolean expand = !expanded.remove(row[0]);
            if (expand) {
                expanded.add(row[0]);
                // Children are requested only once. Collapsing and expanding again reuses the
                // children already stored.
                if (children.get(row[0]) == null) {
                    listener.loadChildrenForHolder(row[0]);
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put(AnalyticsConstants.EXPAND_OR_COLLAPSE, expand ? "Expanded" : "Collapsed");
            // defaultImageHolder is non-null here, because isExpandable has already checked it.
            params.put(AnalyticsConstants.TLC_NAME, holder.defaultImageHolder.getTitle());
            AnalyticsAgentUtil.logEvent(AnalyticsConstants.MENU_TLC_PRESSED, params);
            buildRows();
        } else {
            // onHolderSelected is called even when selectHolderAt refused the selection.
            selectHolderAt(row[0]);
            listener.onHolderSelected(row[0]);
        }
    }

    /**
     * Serves the flattened rows. Item ids are row positions, so they shift when a holder expands
     * or collapses.
     */
    private final class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            int[] row = rows.get(position);
            // A child row exists only if buildRows found that holder's children, so this lookup
            // finds them.
            return row[1] < 0 ? holders.get(row[0]) : children.get(row[0]).get(row[1]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every property below is set again on each bind.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_menu_item, parent, false);
            int[] row = rows.get(position);
            NavigationMenuViewHolder holder = (NavigationMenuViewHolder) getItem(position);
            TextView title = (TextView) view.findViewById(R.id.navigation_item_title);
            final ImageView icon = (ImageView) view.findViewById(R.id.navigation_item_icon);
            ImageLoader.ImageHolder imageHolder = holder.defaultImageHolder;
            title.setText(imageHolder != null ? imageHolder.getTitle() : "");
            // Only holder rows can show as selected; child rows are never activated.
            view.setActivated(row[1] < 0 && selected.contains(row[0]));
            view.setPadding(row[1] < 0 ? 0 : view.getResources().getDimensionPixelSize(R.dimen.navigation_child_indent), 0, 0, 0);
            // Clears and hides the icon first, so a recycled row does not show the previous item's
            // icon.
            icon.setImageDrawable(null);
            icon.setVisibility(GONE);
            // The icon is shown only for a non-empty URL whose "show_icon" extension parses as
            // true.
            if (imageHolder != null && !StringUtil.isEmpty(imageHolder.getUrl())
                    && Boolean.parseBoolean(imageHolder.getExtension("show_icon"))) {
                icon.setVisibility(VISIBLE);
                // The tag records which image this view is now waiting for; IconListener compares
                // against it when the load finishes.
                icon.setTag(imageHolder);
                new ImageLoader(imageHolder, new IconListener(icon, imageHolder)).loadImages();
            }
            return view;
        }
    }

    /**
     * Delivers one icon load to its ImageView. A failed load is ignored and leaves the icon
     * visible but blank.
     */
    private static final class IconListener implements ImageLoader.APImageListener {
        private final ImageView icon;
        private final ImageLoader.ImageHolder holder;

        IconListener(ImageView icon, ImageLoader.ImageHolder holder) {
            this.icon = icon;
            this.holder = holder;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(ImageLoader.ImageHolder[] result) {
            // The row may have been reused for another item meanwhile.
            if (icon.getTag() == holder) {
                icon.setImageDrawable(holder.getDrawable());
            }
        }

        @Override
        public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
        }

        @Override
        public void handleException(Exception e) {
        }
    }
}
