package com.calletro.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVoucherTemplate;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.search.SearchableItem;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's state in one singleton: the configuration properties, the loaded account and what
 * hangs off it, and the user's profile. It is saved as JSON in the "AppDataJson" preference
 * (persistAppData) and read back from there when a new process first asks for it.
 */
public class AppData {

    private static final String TAG = "AppData";
    private static final String PERSISTED_KEY = "AppDataJson";

    private static AppData instance;
    /** Whether the instance has changed since it was last saved. */
    private static volatile boolean dirty;

    /** Stores the app is sold through, with the name the app configuration service knows each by. */
    public enum ZappStore {
        google_play
    }

    public enum ApplicationStore {
        GOOGLE_PLAY(ZappStore.google_play);

        private final ZappStore zappStore;

        ApplicationStore(ZappStore zappStore) {
            this.zappStore = zappStore;
        }

        public ZappStore getZappStore() {
            return zappStore;
        }
    }

    private ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<String, String>();
    private APAccount account;
    private boolean accountLoadedSuccessfully;
    private boolean appRunning;
    private APEndUserProfile userProfile;
    private APCategory contentCategory;
    private List<SearchableItem> searchableItems;
    private List<APVoucherTemplate> voucherTemplates;
    private Map<String, String> localizationStrings;
    private String gcmRegistrationId;

    // State of this run only, never saved.
    private transient boolean syncButtonActive = true;
    private transient boolean takeoverEventInProcess;
    private transient boolean playerRunning;

    /**
     * The singleton; in a new process it is first restored from the saved JSON, or created empty.
     */
    public static synchronized AppData getInstance() {
        if (instance == null) {
            String json = PreferenceUtil.getInstance().getStringPref(PERSISTED_KEY, null);
            if (json != null) {
                try {
                    instance = SerializationUtils.fromJson(json, AppData.class);
                } catch (RuntimeException e) {
                    APLogger.error(TAG, "saved AppData unreadable, starting empty", e);
                }
            }
            if (instance == null) {
                instance = new AppData();
            }
        }
        return instance;
    }

    public static void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    /**
     * Saves the instance in the background when it changed since the last save.
     */
    public static void persistAppData(Context context) {
        if (dirty) {
            new AppDataPersistTask().execute();
        }
    }

    // Properties: the settings copied from modularapp.properties and the values the app adds.

    public static String getProperty(String key) {
        return getInstance().properties.get(key);
    }

    public static String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value != null ? value : defaultValue;
    }

    /** A null value removes the property. */
    public static void setProperty(String key, String value) {
        if (value == null) {
            getInstance().properties.remove(key);
        } else {
            getInstance().properties.put(key, value);
        }
        dirty = true;
    }

    /** True only for the text "true" (any case). */
    public static boolean getBooleanProperty(String key) {
        return Boolean.parseBoolean(getProperty(key));
    }

    public static void setBooleanProperty(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    /** The default when the property is missing or not a whole number. */
    public static int getIntegerProperty(String key, int defaultValue) {
        String value = getProperty(key);
        return StringUtil.isANumber(value) ? Integer.parseInt(value) : defaultValue;
    }

    public static String getCrossDomainAccountId() {
        return getProperty("crossDomainAccountsId");
    }

    /** Legacy apps predate the localization service and can start without its strings. */
    public static boolean isLegacyApp() {
        return getBooleanProperty("isLegacyApp");
    }

    public static ApplicationStore getApplicationStore() {
        return ApplicationStore.GOOGLE_PLAY;
    }

    // Account

    public static APAccount getAPAccount() {
        return getInstance().account;
    }

    public void setAccount(APAccount account) {
        this.account = account;
        dirty = true;
    }

    public static void setAccountLoadedSuccessfully() {
        getInstance().accountLoadedSuccessfully = true;
        dirty = true;
    }

    /** Forgets the account and everything loaded for it, before another account load. */
    public static void clearAccountData() {
        AppData data = getInstance();
        data.account = null;
        data.accountLoadedSuccessfully = false;
        data.userProfile = null;
        data.contentCategory = null;
        data.searchableItems = null;
        data.voucherTemplates = null;
        dirty = true;
    }

    public static boolean isApplicationFree() {
        return getAPAccount().isFree();
    }

    public static void setAppRunning() {
        getInstance().appRunning = true;
        dirty = true;
    }

    /** The account's broadcaster with this id, or null. */
    public static APBroadcaster getBroadcaster(String broadcasterId) {
        if (broadcasterId == null) {
            return null;
        }
        for (APBroadcaster broadcaster : getAPAccount().getBroadcasters()) {
            if (broadcasterId.equals(broadcaster.getId())) {
                return broadcaster;
            }
        }
        return null;
    }

    /** The selected broadcaster: the one named by the "broadcasterId" property. */
    public static APBroadcaster getBroadcaster() {
        return getBroadcaster(getProperty("broadcasterId"));
    }

    /** The account's ad provider of this type, or null. */
    public static APAdProvider getAdProvider(APAdProviderType type) {
        for (APAdProvider provider : getAPAccount().getAdProviders()) {
            if (type.equals(provider.getType())) {
                return provider;
            }
        }
        return null;
    }

    // Content loaded for the account

    public static void setContentCategory(APCategory category) {
        getInstance().contentCategory = category;
        dirty = true;
    }

    /** The content category if it has been loaded, else null; never starts a load. */
    public static APCategory getLoadedContentCategory() {
        return getInstance().contentCategory;
    }

    /**
     * Hands the content category (the one named by the "content_category_id" property) to the
     * listener, loading and keeping it the first time.
     */
    public static void getContentCategory(AsyncTaskListener listener) {
        APCategory category = getInstance().contentCategory;
        if (category != null) {
            listener.onTaskComplete(category);
            return;
        }
        new APCategoryLoader(new ContentCategoryListener(listener), getProperty("content_category_id"),
                getProperty("accountId"), getProperty("broadcasterId")).loadBean();
    }

    public static void setSearchableItems(List<SearchableItem> items) {
        getInstance().searchableItems = items;
        dirty = true;
    }

    public static APEndUserProfile getUserProfile() {
        return getInstance().userProfile;
    }

    public static void setUserProfile(APEndUserProfile profile) {
        getInstance().userProfile = profile;
        dirty = true;
    }

    public static void setVoucherTemplates(List<APVoucherTemplate> templates) {
        getInstance().voucherTemplates = templates;
        dirty = true;
    }

    /** The voucher templates loaded for the store front, or null before they are. */
    public static List<APVoucherTemplate> getVoucherTemplates() {
        return getInstance().voucherTemplates;
    }

    public static boolean isVoucherTemplatesLoaded() {
        return getInstance().voucherTemplates != null;
    }

    /** The loaded voucher template with this id, or null. */
    public static APVoucherTemplate getVoucherTemplate(String templateId) {
        List<APVoucherTemplate> templates = getInstance().voucherTemplates;
        if (templates != null) {
            for (APVoucherTemplate template : templates) {
                if (template.getId().equals(templateId)) {
                    return template;
                }
            }
        }
        return null;
    }

    // Locale and texts

    /** The app's locale from the "locale" property (e.g. "he_IL"), or null when none is set. */
    public static String getLocale() {
        return getProperty("locale");
    }

    /** Whether the app's locale is written right to left. */
    public static boolean isRTL() {
        String locale = getLocale();
        return locale != null && TextUtils.getLayoutDirectionFromLocale(
                new Locale(locale.split("[_-]")[0])) == View.LAYOUT_DIRECTION_RTL;
    }

    public static Map<String, String> getLocalizationStrings() {
        return getInstance().localizationStrings;
    }

    public static void setLocalizationStrings(Map<String, String> strings) {
        getInstance().localizationStrings = strings;
        dirty = true;
    }

    // Push

    public static String getGCMRegistrationId() {
        return getInstance().gcmRegistrationId;
    }

    public static void setGCMRegistrationId(String registrationId) {
        getInstance().gcmRegistrationId = registrationId;
        dirty = true;
    }

    // Takeover and player state

    public static boolean isSyncButtonActive() {
        return getInstance().syncButtonActive;
    }

    public static void setIsSyncButtonActive(boolean active) {
        getInstance().syncButtonActive = active;
    }

    public static boolean isTakeovereventInProcess() {
        return getInstance().takeoverEventInProcess;
    }

    public static void setTakeovereventInProcess(boolean inProcess) {
        getInstance().takeoverEventInProcess = inProcess;
    }

    public static boolean isPlayerRunning() {
        return getInstance().playerRunning;
    }

    public static void setPlayerRunning(boolean running) {
        getInstance().playerRunning = running;
    }
}
