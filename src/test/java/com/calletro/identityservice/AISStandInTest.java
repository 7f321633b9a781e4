package com.calletro.identityservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.identityservice.model.UUIDResponse;
import com.calletro.identityservice.push.TagRegisterRequest;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.exception.APException;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The identity service (AIS) requests against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AISStandInTest {

    /**
     * A class rule, so one server serves both tests.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInTestSupport.loadAppSettings();
    }

    @Test
    public void createdUuidIsStoredAndTagsTheDevice() throws Exception {
        RecordingListener<UUIDResponse> created = new RecordingListener<UUIDResponse>();
        new APUUIDCreateRequest(RuntimeEnvironment.getApplication(), created, "demo-bucket").post();
        // waitFor returns once the listener holds either a result or an exception, so a failed
        // request would show up as a null result here.
        StandInTestSupport.waitFor(created);
        assertEquals(created.result.getUuid(), AISUtil.getUUID());

        RecordingListener<Boolean> tagged = new RecordingListener<Boolean>();
        // Runs only after the created UUID has been stored.
        new TagRegisterRequest("news", false, tagged).execute();
        StandInTestSupport.waitFor(tagged);
        assertEquals(Boolean.TRUE, tagged.result);
    }

    @Test
    public void tagOfAnUnknownDeviceFailsWithItsStatus() throws Exception {
        // Sets a device UUID that the test expects the server to reject with 404.
        AISUtil.setUUID(RuntimeEnvironment.getApplication(), "unknown-device");
        RecordingListener<Boolean> tagged = new RecordingListener<Boolean>();
        new TagRegisterRequest("news", false, tagged).execute();
        StandInTestSupport.waitFor(tagged);

        assertTrue(tagged.exception instanceof APException.APConnectionException);
        // The HTTP status survives in the exception, so callers can tell a 404 apart from other
        // failures.
        assertEquals(404, ((APException.APConnectionException) tagged.exception).getStatusCode());
    }
}
