/*
 * Holds the layout, data-source and display settings for one screen component, and forms a tree
 * through its nested components list, so one object can describe a composite screen. Instances
 * come from the no-argument constructor, whose non-zero defaults also apply to any field that
 * Gson-parsed JSON leaves out, or from the copy constructor, which duplicates a template. Callers
 * read the flags, keys and sizes through getters; this class does no layout or data loading
 * itself. The nested DataSourceType turns source names into constants case-insensitively, and the
 * other two enums name component kinds and empty-state handling.
 */
package com.calletro.genericapp.components.model;

import com.calletro.genericapp.components.styles.ComponentStyle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The class is mutable and unsynchronized. The list and map it returns are its live internal
 * instances, so any change made through getComponents or getImagesKeys changes this object and
 * every copy that shares them.
 */
public class ComponentMetaData {

    /**
     * Stays null unless the type constructor, setComponentType or deserialization sets it.
     */
    private ComponentType mComponentType;

    /**
     * Both analytics fields take their JSON keys from these annotations instead of their field
     * names.
     */
    @SerializedName("analytics_screen_name")
    private String analyticsScreenName;

    @SerializedName("analytics_screen_type")
    private String analyticsScreenType;

    /**
     * Stays null until setSourceType, the copy constructor or deserialization sets it.
     */
    private DataSourceType mDataSourceType;
    private String mDataSourceId;

    /**
     * Both ratios default to 0f because no constructor gives them a value.
     */
    private float mAspectRatio;
    private float mCellAspectRatio;
    private String mCellPlaceholder;
    private ComponentStyle mComponentStyle;

    private int mMaxItemsNum;
    private boolean isRTL;

    /**
     * This starts as an empty list, but setComponents(null) or an explicit JSON null can make it
     * null, so addComponent checks before it adds.
     */
    private ArrayList<ComponentMetaData> components = new ArrayList<>();
    private String mTitle;
    private EmptyComponentType emptyComponentType;

    /**
     * These three image keys are separate from the ImagesKeys map and are copied independently of
     * it.
     */
    private String mImageJsonKey;
    private String mSecondImageJsonKey;
    private String mThirdImageJsonKey;
    private boolean webviewInternalSctoll;
    private String mEmptyText;
    private boolean displayOneSection;
    private String mShowId;
    /**
     * Created in the no-argument constructor, but setImagesKeys or JSON can still leave it null.
     * Only getImagesKeys protects against that.
     */
    private Map<String, String> ImagesKeys;
    private boolean carouselAutoSctoll;

    private boolean notCycleCarousel;
    private boolean isCarouselIndicator;
    private boolean isCompositeCarousel;
    private int mCarouselPageCellNumber; // carousel - number of cells in grid
    private int mDefaultIndex;

    private ComponentHeaderMetaData mHeader;
    private ComponentHeaderMetaData mFooter;
    /**
     * The inner spacing and the left, right and side paddings have no setter in this class. They
     * are filled only by reflection-based deserialization such as Gson, or by the copy
     * constructor.
     */
    private int mInnerSpacing;
    private int mLeftPadding;
    private int mRightPadding;
    private int mSidePadding;
    /**
     * This field is independent of mTopPadding and mBottomPadding. Both setTopBottonPadding and
     * setTopBottomPadding write it.
     */
    private int TopBottomPadding;

    /**
     * mBottomPadding has a getter but no setter, so it changes only through deserialization or
     * copying.
     */
    private int mTopPadding;
    private int mBottomPadding;

    private DynamicRowsMetaData dynamicRowsMetaData;

    private String mBackgroundImageKey;

    private String mBackgroundColor;
    private boolean isCmsColored;
    private boolean isBackgroundFullScreen;

    private boolean addParentAsFirstCell;
    private boolean validationLockEnabled;
    private boolean isParentCellUnclickable;

    private int mNavBarType;
    private int refreshRate;
    private boolean showRefreshBubble;
    private String dataSourceUiTag;

    public enum ComponentType {
        CAROUSEL,
        GRID,
        LIST,
        DYNAMIC_COMPONENT_LIST,
        COMPOSITE_COMPONENT_LIST,
        SELECTOR,
        TAB_SELECTOR,
        GENERIC_COMPONENT,
        WEB_VIEW,
        IMAGE_VIEW,
        TAB_SWIPE
    }

    /**
     * Gson uses this no-argument constructor when one exists. These defaults therefore survive for
     * every key missing from the JSON, while absent fields that are not set here stay 0, false or
     * null.
     */
    public ComponentMetaData() {
        ImagesKeys = new HashMap<>();
        webviewInternalSctoll = true;
        emptyComponentType = EmptyComponentType.NONE;
        this.isRTL = false;
        carouselAutoSctoll = true;
        isCarouselIndicator = true;
        mCarouselPageCellNumber = 1;
        // Both the default index and the refresh rate start at -1, which callers see whenever
        // nothing else assigns them.
        this.mDefaultIndex = -1;
        refreshRate = -1;
        showRefreshBubble = false;
    }

    /**
     * this() runs first so the type-specific instance still gets every default above.
     */
    public ComponentMetaData(ComponentType componentType) {
        this();
        mComponentType = componentType;
    }

    /**
     * The copy does not call this(). It takes each field it copies from the source, and leaves at
     * the Java default every field it does not mention, such as mFooter and dataSourceUiTag. Style
     * and header get fresh objects, while the components list, the ImagesKeys map and
     * dynamicRowsMetaData are shared with the source.
     */
    public ComponentMetaData(ComponentMetaData metaData) {
        this.analyticsScreenName = metaData.getAnalyticsScreenName();
        this.analyticsScreenType = metaData.getAnalyticsScreenType();
        mDataSourceType = metaData.getSourceType();
        mDataSourceId = metaData.getDataSourceId();
        mAspectRatio = metaData.getAspectRatio();
        mCellAspectRatio = metaData.getCellAspectRatio();
        mCellPlaceholder = metaData.getCellPlaceholder();
        // The source must have a non-null ComponentStyle, because it is dereferenced without a
        // check. The new style is rebuilt from the component layout and cell layout, then given
        // the column count, divider height and padding flags. Any other state that ComponentStyle
        // may hold is not carried over by these calls.
        mComponentStyle = new ComponentStyle(metaData.getComponentStyle().getComponentLayout(), metaData.getComponentStyle().getCellLayout());
        mComponentStyle.setNumOfColumns(metaData.getComponentStyle().getNumOfColumns());
        mComponentStyle.setDividerHeight(metaData.getComponentStyle().getDividerHeight());
        mComponentStyle.setTopPadding(metaData.getComponentStyle().showTopPadding());
        mComponentStyle.setBottomPadding(metaData.getComponentStyle().showBottomPadding());
        mComponentType = metaData.getComponentType();
        isRTL = metaData.isRTL;
        mMaxItemsNum = metaData.mMaxItemsNum;
        mTitle = metaData.mTitle;
        emptyComponentType = metaData.emptyComponentType;
        mImageJsonKey = metaData.mImageJsonKey;
        mSecondImageJsonKey = metaData.mSecondImageJsonKey;
        mThirdImageJsonKey = metaData.mThirdImageJsonKey;
        webviewInternalSctoll = metaData.webviewInternalSctoll;
        mEmptyText = metaData.mEmptyText;
        displayOneSection = metaData.displayOneSection;
        mShowId = metaData.mShowId;
        // The same ArrayList instance is shared, so addComponent on either object changes both
        // trees.
        components = metaData.getComponents();
        // The map is shared by reference, so putting a key through getImagesKeys on the copy also
        // changes the source.
        ImagesKeys = metaData.ImagesKeys;
        carouselAutoSctoll = metaData.carouselAutoSctoll;
        notCycleCarousel = metaData.notCycleCarousel;
        isCompositeCarousel = metaData.isCompositeCarousel;
        isCarouselIndicator = metaData.isCarouselIndicator;
        mCarouselPageCellNumber = metaData.mCarouselPageCellNumber;
        // The header is copied through ComponentHeaderMetaData's own constructor only when
        // present. A null header stays null in the copy instead of raising an exception.
        if (metaData.getHeader() != null) {
            mHeader = new ComponentHeaderMetaData(metaData.getHeader());
        }
        mInnerSpacing = metaData.mInnerSpacing;
        mLeftPadding = metaData.mLeftPadding;
        mRightPadding = metaData.mRightPadding;
        mSidePadding = metaData.mSidePadding;
        TopBottomPadding = metaData.TopBottomPadding;
        mTopPadding = metaData.mTopPadding;
        mBottomPadding = metaData.mBottomPadding;
        mBackgroundImageKey = metaData.mBackgroundImageKey;
        // The reference is shared, not duplicated, so changes to the rows metadata show through
        // both objects.
        dynamicRowsMetaData = metaData.dynamicRowsMetaData;
        isCmsColored = metaData.isCmsColored;
        mBackgroundColor = metaData.mBackgroundColor;
        isBackgroundFullScreen = metaData.isBackgroundFullScreen;
        addParentAsFirstCell = metaData.addParentAsFirstCell;
        // This is read through the getter, whereas the neighbouring fields are read directly. Both
        // give the same value here.
        validationLockEnabled = metaData.isValidationLockEnabled();
        isParentCellUnclickable = metaData.isParentCellUnclickable;
        mNavBarType = metaData.mNavBarType;
        mDefaultIndex = metaData.mDefaultIndex;
        refreshRate = metaData.refreshRate;
        showRefreshBubble = metaData.showRefreshBubble;
    }

    /**
     * NONE is the default from the no-argument constructor. There is no setter, so other values
     * arrive only through deserialization or copying.
     */
    public enum EmptyComponentType {
        FORCE_DISPLAY_EMPTY_TEXT,
        NONE,
        HIDE_COMPONENT
    }

    public enum DataSourceType {
        COLLECTION,
        CATEGORY,
        ITEM_LIST,
        ATOM_FEED,
        PRELOADED_DATA,
        CHANNEL,
        BROADCASTERS;

        /**
         * Compares the name against each constant without regard to case, so "atom_feed" returns
         * ATOM_FEED. Because every constant name is distinct, the order of the checks never
         * changes the result.
         */
        public static DataSourceType fromName(String name) {
            DataSourceType sourceType = null;
            // Calling equalsIgnoreCase on the constant's name means a null argument simply fails
            // every comparison instead of throwing.
            if (COLLECTION.name().equalsIgnoreCase(name)) {
                sourceType = COLLECTION;
            } else if (CATEGORY.name().equalsIgnoreCase(name)) {
                sourceType = CATEGORY;
            } else if (ITEM_LIST.name().equalsIgnoreCase(name)) {
                sourceType = ITEM_LIST;
            } else if (ATOM_FEED.name().equalsIgnoreCase(name)) {
                sourceType = ATOM_FEED;
            } else if (CHANNEL.name().equalsIgnoreCase(name)) {
                sourceType = CHANNEL;
            }else if (PRELOADED_DATA.name().equalsIgnoreCase(name)) {
                sourceType = PRELOADED_DATA;
            } else if (BROADCASTERS.name().equalsIgnoreCase(name)) {
                sourceType = BROADCASTERS;
            }

            // Unlike Enum.valueOf, an unknown or null name yields null instead of an
            // IllegalArgumentException, so callers must handle null.
            return sourceType;
        }
    }

    public String getCellPlaceholder() {
        return mCellPlaceholder;
    }

    public void setCellPlaceholder(String mCellPlaceholder) {
        this.mCellPlaceholder = mCellPlaceholder;
    }

    public int getMaxItemsNum() {
        return mMaxItemsNum;
    }

    public void setMaxItemsNum(int mMaxItemsNum) {
        this.mMaxItemsNum = mMaxItemsNum;
    }

    public DataSourceType getSourceType() {
        return mDataSourceType;
    }

    /**
     * The getter and setter use "SourceType" while the field is mDataSourceType. JSON
     * deserialization goes by the field name, not these accessor names.
     */
    public void setSourceType(DataSourceType mDataSourceType) {
        this.mDataSourceType = mDataSourceType;
    }

    public String getDataSourceId() {
        return mDataSourceId;
    }

    public void setDataSourceId(String mDataSourceId) {
        this.mDataSourceId = mDataSourceId;
    }

    public String getDataSourceUiTag() {
        return dataSourceUiTag;
    }

    public void setDataSourceUiTag(String dataSourceUiTag) {
        this.dataSourceUiTag = dataSourceUiTag;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(float mAspectRatio) {
        this.mAspectRatio = mAspectRatio;
    }

    public float getCellAspectRatio() {
        return mCellAspectRatio;
    }

    public void setCellAspectRatio(float mCellAspectRatio) {
        this.mCellAspectRatio = mCellAspectRatio;
    }

    public ComponentStyle getComponentStyle() {
        return mComponentStyle;
    }

    public void setComponentStyle(ComponentStyle mComponentStyle) {
        this.mComponentStyle = mComponentStyle;
    }

    public ComponentType getComponentType() {
        return mComponentType;
    }

    public void setComponentType(ComponentType mComponentType) {
        this.mComponentType = mComponentType;
    }

    public boolean isRTL() {
        return isRTL;
    }

    public void setRTL(boolean isRTL) {
        this.isRTL = isRTL;
    }

    public ArrayList<ComponentMetaData> getComponents() {
        return components;
    }

    public void setComponents(ArrayList<ComponentMetaData> components) {
        this.components = components;
    }

    /**
     * If components has become null, this recreates the list before adding. A duplicate or null
     * component is appended as-is, because ArrayList accepts both.
     */
    public void addComponent(ComponentMetaData component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        components.add(component);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getImageJsonKey() {
        return mImageJsonKey;
    }

    public void setImageJsonKey(String mImageJsonKey) {
        this.mImageJsonKey = mImageJsonKey;
    }

    public String getSecondImageJsonKey() {
        return mSecondImageJsonKey;
    }

    public void setSecondImageJsonKey(String mSecondImageJsonKey) {
        this.mSecondImageJsonKey = mSecondImageJsonKey;
    }

    public String getThirdImageJsonKey() {
        return mThirdImageJsonKey;
    }

    public void setThirdImageJsonKey(String mThirdImageJsonKey) {
        this.mThirdImageJsonKey = mThirdImageJsonKey;
    }

    public DynamicRowsMetaData getDynamicRowsMetaData() {
        return dynamicRowsMetaData;
    }

    public void setDynamicRowsMetaData(DynamicRowsMetaData dynamicRowsMetaData) {
        this.dynamicRowsMetaData = dynamicRowsMetaData;
    }

    /**
     * The getter is named isInternalSctoll while the setter is setWebviewInternalSctoll. Both act
     * on webviewInternalSctoll, which defaults to true.
     */
    public boolean isInternalSctoll() {
        return webviewInternalSctoll;
    }

    public void setWebviewInternalSctoll(boolean webviewInternalSctoll) {
        this.webviewInternalSctoll = webviewInternalSctoll;
    }

    public String getEmptyText() {
        return mEmptyText;
    }

    public void setEmptyText(String mEmptyText) {
        this.mEmptyText = mEmptyText;
    }

    public boolean getDisplayOneSection() {
        return displayOneSection;
    }

    public void setDisplayOneSection(boolean displayOneSection) {
        this.displayOneSection = displayOneSection;
    }

    public void setShowId(String mShowId) {
        this.mShowId = mShowId;
    }

    public String getShowId() {
        return mShowId;
    }

    /**
     * Lazily replaces a null map with a new HashMap and keeps it. This getter therefore never
     * returns null, and the same instance comes back on later calls.
     */
    public Map<String, String> getImagesKeys() {
        if (ImagesKeys == null) {
            ImagesKeys = new HashMap<String, String>();
        }
        return ImagesKeys;
    }

    public void setImagesKeys(Map<String, String> imagesKeys) {
        this.ImagesKeys = imagesKeys;
    }

    public ComponentHeaderMetaData getHeader() {
        return mHeader;
    }

    public void setHeader(ComponentHeaderMetaData mHeader) {
        this.mHeader = mHeader;
    }

    public ComponentHeaderMetaData getFooter() {
        return mFooter;
    }

    public void setFooter(ComponentHeaderMetaData mFooter) {
        this.mFooter = mFooter;
    }

    public int getInnerSpacing() {
        return this.mInnerSpacing;
    }

    public int getLeftPadding() {
        return this.mLeftPadding;
    }

    public int getRightPadding() {
        return this.mRightPadding;
    }

    public int getSidePadding() {
        return this.mSidePadding;
    }

    /**
     * Reads TopBottomPadding, the same field that setTopBottomPadding writes.
     */
    public int getTopBottonPadding() {
        return this.TopBottomPadding;
    }

    /**
     * Writes the same field as setTopBottomPadding, so both setter names have the same effect.
     */
    public void setTopBottonPadding(int padding) {
        this.TopBottomPadding = padding;
    }

    public int getTopPadding() {
        return mTopPadding;
    }

    public void setTopPadding(int mTopPadding) {
        this.mTopPadding = mTopPadding;
    }

    public int getBottomPadding() {
        return mBottomPadding;
    }

    /**
     * Same effect as setTopBottonPadding. It does not touch mTopPadding or mBottomPadding.
     */
    public void setTopBottomPadding(int padding) {
        this.TopBottomPadding = padding;
    }

    /**
     * Has no setter. It is false unless deserialization or the copy constructor sets it.
     */
    public boolean notCycleCarousel() {
        return notCycleCarousel;
    }

    /**
     * Reads carouselAutoSctoll, which the no-argument constructor sets to true.
     */
    public boolean isCarouselStartSctollingAuto() {
        return carouselAutoSctoll;
    }

    public void setCarouselStartSctollingAuto(boolean auto) {
        this.carouselAutoSctoll = auto;
    }

    public boolean isCompositeCarousel() {
        return isCompositeCarousel;
    }

    public void setIsCompositeCarousel(boolean compositeCarousel) {
        this.isCompositeCarousel = compositeCarousel;
    }

    /**
     * Defaults to true from the no-argument constructor.
     */
    public boolean isCarouselIndicator() {
        return isCarouselIndicator;
    }

    public void setIsCarouselIndicator(boolean isCarouselIndicator) {
        this.isCarouselIndicator = isCarouselIndicator;
    }

    /**
     * Defaults to 1 through the no-argument constructor but stays 0 for objects built any other
     * way without a copy or setter.
     */
    public int getCarouselPageCellNumber() {
        return mCarouselPageCellNumber;
    }

    public void setCarouselPageCellNumber(int carouselPageCellNumber) {
        this.mCarouselPageCellNumber = carouselPageCellNumber;
    }

    public String getBackgroundImageKey() {
        return mBackgroundImageKey;
    }

    public void setBackgroundImageKey(String mBackgroundImageKey) {
        this.mBackgroundImageKey = mBackgroundImageKey;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    public boolean isCmsColored() {
        return isCmsColored;
    }

    public void setIsCmsColored(boolean isCmsColored) {
        this.isCmsColored = isCmsColored;
    }

    public boolean isBackgroundFullScreen() {
        return isBackgroundFullScreen;
    }

    public void setIsBackgroundFullScreen(boolean isBackgroundFullScreen) {
        this.isBackgroundFullScreen = isBackgroundFullScreen;
    }

    public boolean isAddParentAsFirstCell() {
        return addParentAsFirstCell;
    }

    public void setIsAddParentAsFirstCell(boolean addParentAsFirstCell) {
        this.addParentAsFirstCell = addParentAsFirstCell;
    }

    public boolean isParentCellUnclickable() {
        return isParentCellUnclickable;
    }

    public void setIsParentCellUnclickable(boolean isParentCellUnclickable) {
        this.isParentCellUnclickable = isParentCellUnclickable;
    }

    /**
     * Starts at 0 because no constructor assigns it.
     */
    public int getNavBarType() {
        return mNavBarType;
    }

    public void setNavBarType(int navBarType) {
        this.mNavBarType = navBarType;
    }

    public boolean isValidationLockEnabled() {
        return validationLockEnabled;
    }

    public void setValidationLockEnabled(boolean validationLockEnabled) {
        this.validationLockEnabled = validationLockEnabled;
    }

    /**
     * Returns -1 when nothing has assigned a rate, which is the value both the no-argument
     * constructor and the copy of an unset source provide.
     */
    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    /**
     * Defaults to false.
     */
    public boolean isShowRefreshBubble() {
        return showRefreshBubble;
    }

    public void setShowRefreshBubble(boolean showRefreshBubble) {
        this.showRefreshBubble = showRefreshBubble;
    }

    /**
     * Returns NONE for objects built through the no-argument constructor unless JSON supplied
     * another value. It can be null only when an explicit JSON null overwrote it or when a copy
     * was taken from such an object.
     */
    public ComponentMetaData.EmptyComponentType getEmptyComponentType() {
        return this.emptyComponentType;
    }

    /**
     * Returns -1 unless setDefaultIndex, the copy constructor or deserialization assigned another
     * value.
     */
    public int getDefaultIndex() {
        return this.mDefaultIndex;
    }

    public void setDefaultIndex(int mDefaultIndex) {
        this.mDefaultIndex = mDefaultIndex;
    }

    /**
     * Reads the value that Gson fills from the annotated analytics_screen_name key, or null when
     * that key is absent.
     */
    public String getAnalyticsScreenName() {
        return analyticsScreenName;
    }

    public void setAnalyticsScreenName(String analyticsScreenName) {
        this.analyticsScreenName = analyticsScreenName;
    }

    /**
     * Reads the value that Gson fills from the analytics_screen_type key, or null when that key is
     * absent.
     */
    public String getAnalyticsScreenType() {
        return analyticsScreenType;
    }

    public void setAnalyticsScreenType(String analyticsScreenType) {
        this.analyticsScreenType = analyticsScreenType;
    }
}
