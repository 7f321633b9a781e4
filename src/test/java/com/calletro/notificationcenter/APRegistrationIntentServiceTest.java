package com.calletro.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.identityservice.model.UUIDResponse;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.push.PushUtil;
import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Push registration: the token is stored and registered on the identity service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APRegistrationIntentServiceTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void tokenIsStoredAndRegisteredOnTheIdentityService() throws Exception {
        StandInTestSupport.loadAppSettings();
        // The application id is set before sdkInitialize runs.
        FacebookSdk.setApplicationId("123456");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        RecordingListener<UUIDResponse> created = new RecordingListener<UUIDResponse>();
        // Creates the device record whose UUID AISUtil.getUUID supplies for the device URL fetched
        // at the end.
        new APUUIDCreateRequest(RuntimeEnvironment.getApplication(), created, "demo-bucket").post();
        StandInTestSupport.waitFor(created);

        // onHandleIntent is called directly on the created service, so the token is stored by the
        // time it returns, and the next line can read it.
        Robolectric.buildService(APRegistrationIntentService.class).create().get().onHandleIntent(new Intent());
        String token = AppData.getGCMRegistrationId();
        assertNotNull(token);
        // The server side of the registration finishes later, so the test polls
        // PushUtil.isRegisterOnServer until it is true before reading the device.
        StandInTestSupport.waitFor(PushUtil::isRegisterOnServer);

        InputStream in = new URL("http://localhost:18080/ais/devices/" + AISUtil.getUUID() + ".json").openStream();
        JSONObject device = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        assertEquals(token, device.getString("gcm_registration_id"));
    }
}
