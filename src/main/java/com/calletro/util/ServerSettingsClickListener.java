/*
 * Applies the debug server settings dialog when its confirm view is clicked. It reads the checked
 * button in each of three radio groups and turns each into a numeric server type. It stores the
 * exception-mail flag and two custom server addresses through PreferenceUtil. It then puts the
 * three types into the shared settings map, hands that map to APDebugUtil.setServerProperties and
 * to the listener, and finally dismisses the dialog.
 */
package com.calletro.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

final class ServerSettingsClickListener implements View.OnClickListener {

    final RadioGroup calletroServerGroup;
    final RadioGroup starsServerGroup;
    final RadioGroup aisServerGroup;
    final CheckBox mailingExceptionsBox;
    final EditText calletroServerField;
    final EditText starsServerField;
    final Dialog dialog;
    final HashMap settings;
    final APDebugUtil.DebugDialogListener listener;

    ServerSettingsClickListener(RadioGroup calletroServerGroup,
                                RadioGroup starsServerGroup,
                                RadioGroup aisServerGroup,
                                CheckBox mailingExceptionsBox,
                                EditText calletroServerField,
                                EditText starsServerField,
                                Dialog dialog,
                                HashMap settings,
                                APDebugUtil.DebugDialogListener listener) {
        this.calletroServerGroup = calletroServerGroup;
        this.starsServerGroup = starsServerGroup;
        this.aisServerGroup = aisServerGroup;
        this.mailingExceptionsBox = mailingExceptionsBox;
        this.calletroServerField = calletroServerField;
        this.starsServerField = starsServerField;
        this.dialog = dialog;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int calletroServerType;
        int starsServerType;
        int aisServerType;

        int checkedRadio = calletroServerGroup.getCheckedRadioButtonId();
        View pRadioButton = calletroServerGroup.findViewById(checkedRadio);
        // The type is the checked button's child position plus one, so the first button gives 1
        // and the second 2; with nothing checked the id is -1, findViewById returns null,
        // indexOfChild gives -1 and the type becomes 0.
        calletroServerType = calletroServerGroup.indexOfChild(pRadioButton) + 1;

        checkedRadio = starsServerGroup.getCheckedRadioButtonId();
        View sRadioButton = starsServerGroup.findViewById(checkedRadio);
        starsServerType = starsServerGroup.indexOfChild(sRadioButton) + 1;

        checkedRadio = aisServerGroup.getCheckedRadioButtonId();
        // Unlike the other two groups, the AIS type comes from the button label: text containing
        // "QA" gives 3, and any other label gives 1. A button must be checked, because getText is
        // called on the lookup result.
        RadioButton aisRadioButton = (RadioButton) aisServerGroup.findViewById(checkedRadio);
        if (aisRadioButton.getText().toString().contains("QA")) {
            aisServerType = 3;
        } else {
            aisServerType = 1;
        }


        boolean isEnableExceptionsMail = mailingExceptionsBox.isChecked();
        PreferenceUtil.getInstance().setBooleanPref("enable_mailing_exceptions", isEnableExceptionsMail);

        String calletroServerStr = calletroServerField.getText().toString();
        String starsServerStr = starsServerField.getText().toString();

        // Only a non-empty Calletro address gets a trailing slash, so an empty field is stored as
        // empty; the Stars address is stored exactly as typed.
        if (!StringUtil.isEmpty(calletroServerStr)) {
            calletroServerStr += "/";
        }

        PreferenceUtil.getInstance().setStringPref("custom_calletro_server", calletroServerStr);
        PreferenceUtil.getInstance().setStringPref("custom_stars_server", starsServerStr);
        APDebugUtil.handleThirdPartyServer(dialog);

        // The map is raw, so the int types go in autoboxed as Integer under these keys.
        settings.put("server_type", calletroServerType);
        Log.d("debug-check", "calletro " + calletroServerType);
        settings.put("stars_server_type", starsServerType);
        Log.d("debug-check", "stars " + starsServerType);
        settings.put("ais_server_type", aisServerType);
        Log.d("debug-check", "ais" + aisServerType);
        APDebugUtil.setServerProperties(settings);
        // The listener receives the same map instance that setServerProperties was given, with the
        // three types already in it.
        listener.onDataRecieved(settings);
        dialog.dismiss();
    }
}
