package com.calletro.loader.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Preroll tags resolved through the stand-in's redirect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APPrerollUrlLoaderTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInTestSupport.loadAppSettings();
    }

    @Test
    public void tagResolvesToTheUrlItRedirectsTo() throws Exception {
        RecordingListener<String> listener = new RecordingListener<String>();
        // The tag URL and the expected URL share the same base, so the check holds whatever host
        // and port the loaded settings give.
        new APPrerollUrlLoader(listener, ServerUtil.getHostBaseUrl() + "ads/preroll_tag").loadUrls();
        StandInTestSupport.waitFor(listener);

        assertEquals(ServerUtil.getHostBaseUrl() + "ads/preroll.xml", listener.result);
    }

    @Test
    public void unknownTagFailsWithItsStatus() throws Exception {
        RecordingListener<String> listener = new RecordingListener<String>();
        new APPrerollUrlLoader(listener, ServerUtil.getHostBaseUrl() + "ads/no_such_tag").loadUrls();
        StandInTestSupport.waitFor(listener);

        // A missing tag must surface as APConnectionException carrying the 404, not as a general
        // failure; the cast below relies on that first assertion.
        assertTrue(listener.exception instanceof APException.APConnectionException);
        assertEquals(404, ((APException.APConnectionException) listener.exception).getStatusCode());
    }
}
