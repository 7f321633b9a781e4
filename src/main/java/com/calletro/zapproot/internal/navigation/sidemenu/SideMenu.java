/*
 * Provides a side drawer menu. It optionally has a search box, and it shows a list whose layout
 * (simple, two-level or drag-and-drop) comes from SideMenuConfig. configureContent inflates the
 * views and creates navigationList; the selection and child-update methods use that list, so they
 * need configureContent to have run first. The list reports taps back through
 * BaseNavigationList.Listener. Each tap is turned into a NavigationMenuItem, passed to the
 * Listener and logged to analytics. Children of an expandable item are requested from the
 * Listener, and they come back through onNavigationMenuChildrenLoaded.
 */
package com.calletro.zapproot.internal.navigation.sidemenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomEditText;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.analytics.AnalyticsConstants;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.list.BaseNavigationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SideMenu extends NavigationProvider implements BaseNavigationList.Listener {

    public interface Listener extends NavigationProvider.Listener {
        void onSearchFocus(SideMenu sideMenu);
    }

    public enum SideMenuType {
        SIMPLE, TWO_LEVEL, DRAG_AND_DROP;

        /**
         * Any name that is not a constant falls back to SIMPLE. That includes null, because
         * valueOf throws for null and the catch handles any Exception. For example, "TWO_LEVEL"
         * gives TWO_LEVEL, while "tabs" gives SIMPLE.
         */
        public static SideMenuType tryParse(String type) {
            try {
                return valueOf(type);
            } catch (Exception e) {
                return SIMPLE;
            }
        }
    }

    public static final class SideMenuConfig {

        public String headerTitle;
        public boolean searchEnabled;
        public boolean multiSelect;
        public boolean selectable;

        public SideMenuType type;
    }

    private SideMenuConfig config;

    private BaseNavigationList navigationList;

    private Listener listener;

    public SideMenu(SideMenuConfig config, List<NavigationMenuItem> navigationMenuItems, Listener listener) {
        this.listener = listener;
        this.config = config;
        this.navigationMenuItems = navigationMenuItems;
    }

    @Override
    public View configureContent(ViewStub stub, boolean firstRun) {
        stub.setLayoutResource(R.layout.side_menu);
        final View contentView = stub.inflate();

        // Setup search box.
        final ViewGroup searchBox = (ViewGroup) contentView.findViewById(R.id.drawer_search_box);
        if (config.searchEnabled) {
            searchBox.setVisibility(View.VISIBLE);
            CustomEditText editText = (CustomEditText) contentView.findViewById(R.id.search_text_box);
            // On focus, the event is logged and the listener is told, then focus is cleared.
            // Clearing focus means a later tap gains focus again and fires once more.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        AnalyticsAgentUtil.logEvent(AnalyticsConstants.SEARCH_FIELD_MENU_CLICKED_EVENT_NAME);
                        listener.onSearchFocus(SideMenu.this);
                        v.clearFocus();
                    }
                }
            });
        } else if (searchBox != null) {
            searchBox.setVisibility(View.GONE);
        }

        final List<NavigationMenuItem> navigationMenuItems = this.navigationMenuItems;

        // The simple list layout is the default, so SIMPLE, like any case not listed here, keeps
        // it.
        int listLayout = R.layout.simple_navigation_list;
        switch (config.type) {
            case TWO_LEVEL:
                listLayout = R.layout.two_level_navigation_list;
                break;
            case DRAG_AND_DROP:
                listLayout = R.layout.drag_n_drop_navigation_list;
                break;
        }

        ViewStub navigationListStub = (ViewStub) contentView.findViewById(R.id.navigation_list_stub);
        navigationListStub.setLayoutResource(listLayout);

        List<NavigationMenuViewHolder> viewHolders = buildViewHolders(navigationMenuItems);

        BaseNavigationList.Config navigationListConfig = new BaseNavigationList.Config();
        navigationListConfig.multiSelect = config.multiSelect;
        navigationListConfig.selectable = config.selectable;

        // The inflated layout must be a BaseNavigationList. Passing this as its listener sends the
        // shouldSelect, selected and loadChildren callbacks back to this class.
        navigationList = (BaseNavigationList) navigationListStub.inflate();
        navigationList.configure(contentView.getContext(), viewHolders, navigationListConfig, this);

        return contentView;
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        // The item's position is used as the holder index, so it must match the item's place in
        // the list given to configureContent.
        navigationList.selectHolderAt(navigationMenuItem.position);
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem parent,
                                               List<NavigationMenuItem> children) {
        navigationList.updateHolderChildren(parent.position, buildViewHolders(children));
    }

    @Override
    public boolean shouldSelectHolderAt(int position) {
        // Items of type URL_SCHEME are never marked as selected in the list.
        return navigationMenuItems.get(position).type != NavigationMenuItem.Type.URL_SCHEME;
    }

    @Override
    public void onHolderSelected(int position) {
        onItemSelected(navigationMenuItems.get(position));
    }

    @Override
    public void onChildHolderSelected(int parentPosition, int childPosition) {
        // A child tap is ignored when the parent has no children list. The child index refers to
        // parent.children, which is filled by the same position scheme.
        NavigationMenuItem parentNavigationMenuItem = navigationMenuItems.get(parentPosition);
        if (parentNavigationMenuItem.children != null) {
            NavigationMenuItem childNavigationMenuItem = parentNavigationMenuItem.children.get(childPosition);
            onItemSelected(childNavigationMenuItem);
        }
    }

    @Override
    public void loadChildrenForHolder(int position) {
        listener.loadChildNavigationMenuItems(this, navigationMenuItems.get(position));
    }

    /**
     * Builds one holder for each item, in order; a null list gives an empty list. A holder
     * supplied by the listener is reused, and its image holder's URL and title are overwritten.
     * Otherwise a new holder is created. The icon is the "menu_icon" image of the item's category
     * or collection. The "show_icon" flag is set only when that URL is not empty. "is_expandable"
     * is set only for top-level categories in TWO_LEVEL menus.
     */
    private List<NavigationMenuViewHolder> buildViewHolders(List<NavigationMenuItem> navigationMenuItems) {
        List<NavigationMenuViewHolder> holders = new ArrayList<>();

        if (navigationMenuItems != null) {
            for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
                NavigationMenuViewHolder viewHolder = listener.getNavigationMenuViewHolder(this, navigationMenuItem);

                if (viewHolder == null) {
                    viewHolder = new NavigationMenuViewHolder();
                }

                String imageURL = navigationMenuItem.isAPCategory() ?
                        navigationMenuItem.getCategory().getImage_json("menu_icon") :
                        navigationMenuItem.getCollection().getImage_json("menu_icon");

                if (viewHolder.defaultImageHolder == null) {
                    viewHolder.defaultImageHolder = new ImageLoader.ImageHolder(imageURL);
                    viewHolder.defaultImageHolder.setTitle(navigationMenuItem.title);
                } else {
                    viewHolder.defaultImageHolder.setUrl(imageURL);
                    viewHolder.defaultImageHolder.setTitle(navigationMenuItem.title);
                }

                if (!StringUtil.isEmpty(imageURL)) {
                    viewHolder.defaultImageHolder.setExtension("show_icon", Boolean.toString(true));
                }

                // Handle Expandable.
                if (config.type == SideMenuType.TWO_LEVEL && navigationMenuItem.isAPCategory()) {
                    APCategory category = navigationMenuItem.getCategory();
                    if (APCategory.Natures.TopLevel.name().equals(category.getNature().name())) {
                        viewHolder.defaultImageHolder.setExtension("is_expandable",
                                Boolean.toString(true));
                    }
                }

                holders.add(viewHolder);
            }
        }

        return holders;
    }

    /**
     * The selected item is stored before the listener is called, so the listener sees it as
     * selectedNavigationMenuItem. The analytics payload uses the category name for category items
     * and the collection name otherwise.
     */
    private void onItemSelected(NavigationMenuItem menuItem) {
        selectedNavigationMenuItem = menuItem;
        listener.onNavigationMenuItemSelected(this, selectedNavigationMenuItem);

        Map<String, String> payload = new HashMap<>();
        if (selectedNavigationMenuItem.isAPCategory()) {
            payload.put(AnalyticsConstants.SIDE_MENU_NEWLY_SELECTED_AREA_PARAM_NAME, selectedNavigationMenuItem.getCategory().getName());
        } else {
            payload.put(AnalyticsConstants.SIDE_MENU_NEWLY_SELECTED_AREA_PARAM_NAME, selectedNavigationMenuItem.getCollection().getName());
        }

        AnalyticsAgentUtil.logEvent(AnalyticsConstants.SIDE_MENU_AREA_SWITCHED_EVENT_NAME, payload);
    }
}
