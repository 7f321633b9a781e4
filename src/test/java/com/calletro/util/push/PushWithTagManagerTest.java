package com.calletro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.identityservice.model.UUIDResponse;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.standin.StandInServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** Tags registered and unregistered through the built-in provider change the device's tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PushWithTagManagerTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void registerAndUnregisterChangeTheDeviceTags() throws Exception {
        StandInTestSupport.loadAppSettings();
        RecordingListener<UUIDResponse> created = new RecordingListener<UUIDResponse>();
        new APUUIDCreateRequest(RuntimeEnvironment.getApplication(), created, "demo-bucket").post();
        StandInTestSupport.waitFor(created);

        RecordingListener<Boolean> registered = new RecordingListener<Boolean>();
        // Mutable ArrayList copies are passed rather than the fixed-size lists from Arrays.asList.
        PushWithTagManager.register(new ArrayList<String>(Arrays.asList("news", "sports")), registered, PushPluginsType.calletro);
        StandInTestSupport.waitFor(registered);
        // Registration is judged by the absence of an exception; unregistration is judged by a
        // TRUE result.
        assertNull(registered.exception);
        assertEquals(Arrays.asList("news", "sports"), deviceTags());

        RecordingListener<Boolean> unregistered = new RecordingListener<Boolean>();
        PushWithTagManager.unRegister(new ArrayList<String>(Arrays.asList("news")), unregistered, PushPluginsType.calletro);
        StandInTestSupport.waitFor(unregistered);
        assertEquals(Boolean.TRUE, unregistered.result);
        assertEquals(Arrays.asList("sports"), deviceTags());
    }

    /** The device's tags on the stand-in, sorted (requests for several tags run in parallel). */
    private static List<String> deviceTags() throws Exception {
        InputStream in = new URL("http://localhost:18080/ais/devices/" + AISUtil.getUUID() + ".json").openStream();
        // With the \A delimiter, next() returns the whole response as one token.
        JSONArray array = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("tags");
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            tags.add(array.getString(i));
        }
        // Parallel requests can store tags in any order, so the list is sorted and the expected
        // lists are written sorted.
        Collections.sort(tags);
        return tags;
    }
}
