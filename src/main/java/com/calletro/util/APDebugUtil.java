/*
 * Debug-build tooling: decides whether a debug build shows a dialog for choosing backend server
 * settings, builds that dialog, and persists the choices. Server types live in two places,
 * preferences and AppData properties; setServerProperties copies between them, and
 * getPropertiesServerData reads the AppData side with a default of 1. The third-party server
 * choice is cached in a static field and stored serialized in preferences through
 * setThirdPartyServer. OnApplicationLoaded runs the manifest check and installs the crash mailing
 * handler, and a member flag gates clipboard-and-toast messages.
 */
package com.calletro.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.util.manifest.APManifestChecker;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class APDebugUtil {

    /**
     * Preference flag, read with default true; showDebugDialog clears it right after showing, so
     * the dialog is offered only once until something sets it again.
     */
    public static final String SHOW_DEBUG_DIALOG = "show_debug_dialog";

    /**
     * Preference flag that, with default true, lets debug builds install the crash mailing
     * handler.
     */
    public static final String ENABLE_MAILING_EXCEPTIONS = "enable_mailing_exceptions";

    private static final String CALLETRO_MEMBER = "calletro_member";
    /**
     * Names of AppData boolean properties that skip the manifest check and the crash handler
     * install in OnApplicationLoaded.
     */
    private static final String IGNORE_MANIFEST_CHECKER = "ignore_manifest_checker";
    private static final String IGNORE_EXCEPTION_HANDLER = "ignore_exception_handler";
    public static final String THIRD_PARTY_SERVER_KEY = "third_party_server_key";
    /**
     * Null until the first getThirdPartyServer or setThirdPartyServer call; afterwards
     * getThirdPartyServer returns it without reading preferences.
     */
    private static ThirdPartyServer cachedThirdPartyServer;

    public static void OnApplicationLoaded(Context context) {

        if (!AppData.getBooleanProperty(IGNORE_MANIFEST_CHECKER)) {
            APManifestChecker.checkManifest(context);
        }

        if (!AppData.getBooleanProperty(IGNORE_EXCEPTION_HANDLER)) {
            setDeafultUncaughtExceptionHandler();
        }
    }

    public static boolean getIsInDebugMode() {
        boolean res = false;

        try {
            // BuildConfig is located by reflection under the app's package name. Any failure, such
            // as a missing class or field, leaves the result false, so a build whose BuildConfig
            // can't be read counts as non-debug.
            Class<?> clazz = Class.forName(OSUtil.getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            res = field.getBoolean(null);
        } catch (Exception e) {
        }

        return res;
    }

    public static HashMap<String, Integer> getPropertiesServerData() {
        HashMap<String, Integer> data = new HashMap<String, Integer>(3);

        String calletroServerType = AppData.getProperty("server_type");
        String starServerType = AppData.getProperty("stars_server_type");
        String aisServerType = AppData.getProperty("ais_server_type");

        // Each value falls back to 1 when the property is empty or not a number: "3" gives 3,
        // while "" or "x" gives 1.
        data.put("server_type", !StringUtil.isEmpty(calletroServerType) && StringUtil.isANumber(calletroServerType) ? Integer.parseInt(calletroServerType) : 1);
        data.put("stars_server_type", !StringUtil.isEmpty(starServerType) && StringUtil.isANumber(starServerType) ? Integer.parseInt(starServerType) : 1);
        data.put("ais_server_type", !StringUtil.isEmpty(aisServerType) && StringUtil.isANumber(aisServerType) ? Integer.parseInt(aisServerType) : 1);

        return data;
    }

    public static ThirdPartyServer getThirdPartyServer() {
        // Loaded lazily; on first use with nothing stored, a PRODUCTION default is built and
        // saved, so later launches find a stored value.
        if (cachedThirdPartyServer == null) {
            cachedThirdPartyServer = (ThirdPartyServer) PreferenceUtil.getInstance().getSerializableElement(new ThirdPartyServerTypeToken().getType(), THIRD_PARTY_SERVER_KEY);
            if (cachedThirdPartyServer == null) {
                cachedThirdPartyServer = new ThirdPartyServer();
                cachedThirdPartyServer.type = ThirdPartyServerType.PRODUCTION;
                setThirdPartyServer(cachedThirdPartyServer);
            }
        }

        return cachedThirdPartyServer;
    }

    static void handleThirdPartyServer(Dialog debugDialog) {
        RadioGroup thirdParty = (RadioGroup) debugDialog.findViewById(R.id.third_party_server_radio_group);

        ThirdPartyServer thirdPartyServer = new ThirdPartyServer();
        // PRODUCTION covers the production button and no selection at all; customServer is filled
        // only for CUSTOM and stays null otherwise.
        thirdPartyServer.type = ThirdPartyServerType.PRODUCTION;
        int radioThirdPartySelectedId = thirdParty.getCheckedRadioButtonId();
        if (radioThirdPartySelectedId == R.id.third_party_server_development) {
            thirdPartyServer.type = ThirdPartyServerType.DEVELOPMENT;
        } else if (radioThirdPartySelectedId == R.id.third_party_server_custom) {
            thirdPartyServer.type = ThirdPartyServerType.CUSTOM;
            EditText thirdPartyServerCustomEditText = (EditText) debugDialog.findViewById(R.id.third_party_server_custom_edittext);
            thirdPartyServer.customServer = thirdPartyServerCustomEditText.getText().toString();
        }
        setThirdPartyServer(thirdPartyServer);
    }

    public static boolean isCalletroMember() {
        return PreferenceUtil.getInstance().getBooleanPref(CALLETRO_MEMBER, false);
    }

    public static void printMessage(String message) {

        // Non-members get nothing: no clipboard copy and no toast.
        if (isCalletroMember()) {

            ClipboardManager clipboard = (ClipboardManager) CustomApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("properties copied", message);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(CustomApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void setCalletroMember() {

        // The member flag can be set only in debug builds; nothing here clears it.
        if (getIsInDebugMode()) {

            PreferenceUtil.getInstance().setBooleanPref(CALLETRO_MEMBER, true);
        }
    }

    private static void setDeafultUncaughtExceptionHandler() {

        final boolean isMailingExceptionEnabled = PreferenceUtil.getInstance().getBooleanPref(ENABLE_MAILING_EXCEPTIONS, true);

        // The previous default handler is passed into CrashMailHandler, which then replaces it as
        // the process-wide default.
        if (getIsInDebugMode() && isMailingExceptionEnabled) {

            Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
            CrashMailHandler crashHandler = new CrashMailHandler(defaultUEH);

            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public static void setServerProperties(HashMap<String, Integer> data) {

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();

        // Null means reload: values come from preferences, defaulting to 1; otherwise the given
        // map is saved to preferences. Either way AppData receives the same values as strings,
        // e.g. server_type 2 becomes "2", which getPropertiesServerData then reads back.
        if (data == null) {

            data = new HashMap<String, Integer>();
            data.put("ais_server_type",
                    preferenceUtil.getIntPref("ais_server_type", 1));
            data.put("server_type",
                    preferenceUtil.getIntPref("server_type", 1));
            data.put("stars_server_type",
                    preferenceUtil.getIntPref("stars_server_type", 1));
        } else {

            preferenceUtil.setIntPref("ais_server_type", data.get("ais_server_type"));
            preferenceUtil.setIntPref("server_type", data.get("server_type"));
            preferenceUtil.setIntPref("stars_server_type", data.get("stars_server_type"));
        }

        AppData.setProperty("ais_server_type", String.valueOf(data.get("ais_server_type")));

        AppData.setProperty("server_type", String.valueOf(data.get("server_type")));
        AppData.setProperty("stars_server_type", String.valueOf(data.get("stars_server_type")));
    }

    public static void setThirdPartyServer(ThirdPartyServer thirdPartyServer) {
        // Cache and preference are updated together so getThirdPartyServer returns what was just
        // stored.
        cachedThirdPartyServer = thirdPartyServer;
        PreferenceUtil.getInstance().setSerializableElement(thirdPartyServer, THIRD_PARTY_SERVER_KEY);
    }

    private static void setupThirdPartyServer(Dialog debugDialog) {
        RadioGroup thirdParty = (RadioGroup) debugDialog.findViewById(R.id.third_party_server_radio_group);

        EditText thirdPartyServerCustomEditText = (EditText) debugDialog.findViewById(R.id.third_party_server_custom_edittext);
        RadioButton thirdPartyServerCustom = (RadioButton) thirdParty.findViewById(R.id.third_party_server_custom);
        // The custom-address field is shown only while the custom button is checked.
        thirdPartyServerCustom.setOnCheckedChangeListener(new DebugRadioOnCheckedChangeListener(thirdPartyServerCustomEditText));
    }

    public static boolean shouldShowDialog() {
        // All three must hold: a debug build, the one-time flag still set, and the
        // ignore_debug_dialog AppData property not set.
        return getIsInDebugMode() && PreferenceUtil.getInstance().getBooleanPref(SHOW_DEBUG_DIALOG, true) && !AppData.getBooleanProperty("ignore_debug_dialog");
    }

    public static void showDebugDialog(Context context, final DebugDialogListener listener) {
        final HashMap<String, Integer> data = new HashMap<String, Integer>();
        final Dialog debugDialog = new Dialog(context);
        debugDialog.setTitle(OSUtil.getStringResourceIdentifier("debug_dialog_title"));
        debugDialog.setContentView(OSUtil.getLayoutResourceIdentifier("debug_dialog"));
        // Back and outside taps can't cancel the dialog, so it stays until code dismisses it; the
        // dialog itself is handed to the continue button's listener.
        debugDialog.setCancelable(false);

        RadioGroup calletroRadioGroup = (RadioGroup) debugDialog.findViewById(OSUtil.getResourceId("calletro_radio_group"));

        RadioGroup starsRadioGroup = (RadioGroup) debugDialog.findViewById(OSUtil.getResourceId("stars_radio_group"));

        final RadioGroup analyticsRadioGroup = (RadioGroup) debugDialog.findViewById(OSUtil.getResourceId("ais_radio_group"));

        final CheckBox mailCrashLog = (CheckBox) debugDialog.findViewById(OSUtil.getResourceId("crash_log_check_box"));

        // Crash mailing starts checked each time the dialog opens, regardless of the stored
        // ENABLE_MAILING_EXCEPTIONS value.
        mailCrashLog.setChecked(true);

        final RadioButton calletroCustomRadioButton = (RadioButton) calletroRadioGroup.findViewById(OSUtil.getResourceId("calletro2_custom"));

        final RadioButton customServerStarsRadioButton = (RadioButton) starsRadioGroup.findViewById(OSUtil.getResourceId("stars_custom"));

        final EditText calletroCustomEditText = (EditText) debugDialog.findViewById(OSUtil.getResourceId("calletro2_custom_edittext"));

        final EditText customServerStarsEditText = (EditText) debugDialog.findViewById(OSUtil.getResourceId("stars_custom_edittext"));

        // Each custom field toggles with its radio button. The listener acts only on changes, so
        // initial visibility comes from the layout.
        calletroCustomRadioButton.setOnCheckedChangeListener(new DebugRadioOnCheckedChangeListener(calletroCustomEditText));
        customServerStarsRadioButton.setOnCheckedChangeListener(new DebugRadioOnCheckedChangeListener(customServerStarsEditText));

        setupThirdPartyServer(debugDialog);

        View continueButton = debugDialog.findViewById(OSUtil.getResourceId("continue_button"));
        // The listener gets every control, the dialog, the still-empty data map and the caller's
        // listener.
        continueButton.setOnClickListener(new ServerSettingsClickListener(calletroRadioGroup, starsRadioGroup, analyticsRadioGroup, mailCrashLog, calletroCustomEditText, customServerStarsEditText, debugDialog, data, listener));
        debugDialog.show();

        // show() does not wait for input, so the flag is cleared even if continue is never
        // pressed.
        PreferenceUtil.getInstance().setBooleanPref(SHOW_DEBUG_DIALOG, false);
    }

    public static interface DebugDialogListener {

        /**
         * Receives a map of server-type values; this class only passes the listener on and never
         * calls it.
         */
        public abstract void onDataRecieved(HashMap<String, Integer> data);
    }

    public static class DebugRadioOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        EditText editText;

        public DebugRadioOnCheckedChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // GONE rather than INVISIBLE, so a hidden field takes no layout space.
            editText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    public static enum ThirdPartyServerType {
        PRODUCTION, DEVELOPMENT, CUSTOM
    }

    /**
     * Serializable so PreferenceUtil can store it under THIRD_PARTY_SERVER_KEY; customServer
     * matters only for CUSTOM.
     */
    public static class ThirdPartyServer implements Serializable {
        public ThirdPartyServerType type;
        public String customServer;
    }
}
