/*
 * Holds the display settings for one component: the component layout string, the cell layout used
 * for its items, column count, divider height, divider background image key, and whether top and
 * bottom padding are shown. Layout names become resource ids through
 * OSUtil.getLayoutResourceIdentifier. The component layout goes through per-type tables such as
 * CarouselStyle.layouts, while the cell layout name comes from the CellLayout enum. Most fields
 * are filled through setters after construction, so a style built with the no-argument constructor
 * keeps Java defaults until they are called.
 */
package com.calletro.genericapp.components.styles;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

public class ComponentStyle {
    private String mComponentLayout;
    private int numOfColumns;

    /**
     * Left null by the no-argument constructor. getCellLayoutId and getCellLayoutName dereference
     * it, so a cell layout must be supplied through the two-argument constructor or setCellStyle
     * before either is called.
     */
    private CellLayout mCellLayout;

    private int dividerHeight;

    /**
     * Stored and returned as given; the layout lookups in this class do not read it.
     */
    private String mDividerBackgroundImageKey;

    private boolean mTopPadding;

    private boolean mBottomPadding;

    public void setBottomPadding(boolean mBottomPadding) {
        this.mBottomPadding = mBottomPadding;
    }

    public void setTopPadding(boolean mTopPadding) {
        this.mTopPadding = mTopPadding;
    }

    public int getNumOfColumns() {
        return numOfColumns;
    }

    public void setNumOfColumns(int numOfColumns) {
        this.numOfColumns = numOfColumns;
    }


    public ComponentStyle(String componentLayout, CellLayout cellLayout) {
        this.mComponentLayout = componentLayout;
        this.mCellLayout = cellLayout;
    }

    public ComponentStyle() {

    }

    public String getComponentLayout() {
        return mComponentLayout;
    }

    public void setComponentLayout(String componentLayout) {
        mComponentLayout = componentLayout;
    }

    /**
     * Resolves the enum's layout name into a layout resource id; for example, RTL_02 gives
     * "wrapper_component_default_cell_rtl_02".
     */
    public int getCellLayoutId() {
        return OSUtil.getLayoutResourceIdentifier(mCellLayout.getLayoutName());
    }

    public String getCellLayoutName() {
        return mCellLayout.getLayoutName();
    }

    public CellLayout getCellLayout() {
        return mCellLayout;
    }

    public String getDividerBackgroundImageKey() {
        return mDividerBackgroundImageKey;
    }

    public void setDividerBackgroundImageKey(String dividerBackgroundImageKey) {
        mDividerBackgroundImageKey = dividerBackgroundImageKey;
    }

    public void setCellStyle(CellLayout cellLayout) {
        mCellLayout = cellLayout;
    }

    /**
     * Picks the style table by component type, looks up the layout key in it, and resolves the
     * resulting layout name to a resource id. Only its arguments are used, not the stored
     * component layout. The layout argument is an enum constant name used as the table key; for
     * example, CAROUSEL with "CAROUSEL_02" looks up "component_carousel_02".
     * COMPOSITE_COMPONENT_LIST and DYNAMIC_COMPONENT_LIST share CompositeComponentStyle's table. A
     * component type with no case here leaves the result at 0.
     */
    public int getConponentLayoutId(ComponentMetaData.ComponentType componentType, String layout) {
        int conponentResLayout = 0;

        APLogger.info("ComponentStyle", "componentType= " + componentType.name());
        switch (componentType) {
            case CAROUSEL:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(CarouselStyle.layouts.get(layout));
                break;
            case LIST:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(ListStyle.layouts.get(layout));
                break;
            case GRID:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(GridStyle.layouts.get(layout));
                break;
            case COMPOSITE_COMPONENT_LIST:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(CompositeComponentStyle.layouts.get(layout));
                break;
            case DYNAMIC_COMPONENT_LIST:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(CompositeComponentStyle.layouts.get(layout));
                break;
            case SELECTOR:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(SelectorlStyle.layouts.get(layout));
                break;
            case TAB_SELECTOR:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(TabSelectorStyle.layouts.get(layout));
                break;
            case WEB_VIEW:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(WebViewStyle.layouts.get(layout));
                break;
            case IMAGE_VIEW:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(ImageViewStyle.layouts.get(layout));
                break;
            case TAB_SWIPE:
                conponentResLayout = OSUtil.getLayoutResourceIdentifier(TabSwipeStyle.layouts.get(layout));
                break;
        }

        return conponentResLayout;
    }

    /**
     * Each constant carries the name of a cell layout resource, read back through getLayoutName
     * and turned into an id by getCellLayoutId.
     */
    public enum CellLayout {
        FULL_IMAGE_01("wrapper_component_default_cell_full_image_01"),
        FULL_IMAGE_02("wrapper_component_default_cell_full_image_02"),
        FULL_IMAGE_03("wrapper_component_default_cell_full_image_03"),
        FULL_IMAGE_04("wrapper_component_default_cell_full_image_04"),
        RTL_01("wrapper_component_default_cell_rtl_01"),
        RTL_01_SIDE_DIVIDERS("wrapper_component_default_cell_rtl_01_side_dividers"),
        RTL_STUB01("wrapper_stubs_component_default_cell_rtl_01"),
        RTL_02("wrapper_component_default_cell_rtl_02"),
        RTL_03("wrapper_component_default_cell_rtl_03"),
        IMAGE_ONLY("wrapper_component_default_cell_image_only"),
        SMALL_IMAGE_01("wrapper_component_default_cell_small_image_01"),
        SMALL_IMAGE_02("wrapper_component_default_cell_small_image_02"),
        SMALL_IMAGE_03("wrapper_component_default_cell_small_image_03"),
        SMALL_IMAGE_04("wrapper_component_default_cell_small_image_04");

        String layoutName;

        CellLayout(String name) {
            this.layoutName = name;
        }

        public String getLayoutName() {
            return layoutName;
        }
    }

    /**
     * Returns the flag stored by setTopPadding; false until that setter is called.
     */
    public boolean showTopPadding(){
        return mTopPadding;
    }

    public boolean showBottomPadding() {
        return mBottomPadding;
    }

    /**
     * Zero until setDividerHeight is called; the value is returned exactly as it was set.
     */
    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }
}
