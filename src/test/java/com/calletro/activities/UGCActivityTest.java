/*
 * Drives UGCActivity through both ways it mails user content. In the first, a page command opens a
 * form and the values submitted from it are mailed. In the second, a camera photo is mailed.
 * Robolectric records each started intent without starting another app, so each test follows one
 * intent from the screen that started it to the next screen it builds or reads.
 */
package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.util.epg.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The page's collect_and_mail_ugc command: the form is shown, and its values go out by mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class UGCActivityTest {

    @Test
    public void submittedFormIsMailed() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The command's JSON carries the form URL, the recipient and the subject. Handling it
        // starts an activity on page, and the next line builds UGCActivity from that recorded
        // intent.
        new JSInterface(page).handleCommand("collect_and_mail_ugc",
                "{\"form_url\":\"http://localhost:18080/ugc/form.html\",\"mail_to\":\"fans@example.com\",\"subject\":\"My story\"}");
        UGCActivity ugc = Robolectric.buildActivity(UGCActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The WebView's last loaded URL equals form_url, so the URL from the command reached the
        // new screen through its intent.
        assertEquals("http://localhost:18080/ugc/form.html", shadowOf((WebView) ugc.findViewById(R.id.ugc_webview)).getLastLoadedUrl());

        // processFormData gets the raw form string "name=Ann". The main looper is idled before the
        // latest dialog is read, so anything posted to the main thread has run by then.
        ugc.processFormData("name=Ann");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking item 0 picks the dialog's first choice. The intent started next carries the
        // ACTION_SEND mail inside EXTRA_INTENT, as a chooser intent does.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent mail = shadowOf(ugc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("fans@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("My story", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the exact string given to processFormData.
        assertEquals("name=Ann", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ugc.isFinishing());
    }

    @Test
    public void cameraPhotoIsMailed() {
        // The screen is built straight from an intent whose PARAMS_KEY holds only mail_to, so the
        // camera path runs with no form URL.
        UGCActivity ugc = Robolectric.buildActivity(UGCActivity.class,
                new Intent().putExtra(UGCActivity.PARAMS_KEY, "{\"mail_to\":\"fans@example.com\"}")).setup().get();
        ugc.openCameraView(false);
        // The camera app stores the photo where it was asked to and returns no data.
        Intent camera = shadowOf(ugc).getNextStartedActivityForResult().intent;
        // The result is RESULT_OK with null data, so the photo can be found only through the
        // EXTRA_OUTPUT uri that the screen put on its own camera intent.
        shadowOf(ugc).receiveResult(camera, Activity.RESULT_OK, null);

        Intent mail = shadowOf(ugc).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail attaches that same uri as EXTRA_STREAM.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
