package com.calletro.genericapp.fragments.settingsinnerfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APUser;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Settings › Facebook reopened while logged in shows the user the login's profile load kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFacebookDetailsFragmentTest {

    @Test
    public void reopenedWhileLoggedInShowsTheUser() throws Exception {
        StandInTestSupport.loadStandInAccount();
        // The application id is set before sdkInitialize, and both come before
        // LoginManager.getInstance is called.
        FacebookSdk.setApplicationId("123456");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        GenericWebFragmentActivity host = Robolectric.buildActivity(GenericWebFragmentActivity.class).setup().get();
        LoginManager.getInstance().logInWithReadPermissions(host, Collections.singleton("public_profile"));
        // As FacebookUserProfileListener keeps the loaded profile.
        APUser user = new APUser();
        user.setName("Sam Stand-in");
        // The user is stored as JSON under facebook_user; the name asserted below is the one
        // written here.
        PreferenceUtil.getInstance().setStringPref("facebook_user", SerializationUtils.toJson(user));

        // commitNow adds the fragment synchronously, so its views can be looked up straight after.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_fragment_frame, SettingsFacebookDetailsFragment.newInstance()).commitNow();

        assertTrue(((CompoundButton) host.findViewById(R.id.settings_switch_button)).isChecked());
        assertEquals("Sam Stand-in", ((TextView) host.findViewById(R.id.tvFacebookUserName)).getText().toString());
    }
}
