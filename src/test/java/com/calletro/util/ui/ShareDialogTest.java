/*
 * Shows a ShareDialog with mail data and a listener that records every callback as text. It clicks
 * the mail button and checks the intent that reached the application.
 */
package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ShareDialogTest {

    /** The mail button opens the mail chooser and reports one success, and no cancel as the dialog closes. */
    @Test
    public void mailOpensTheMailChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcome = new ArrayList<String>();
        // Subject "The show" and text "Watch it" are expected back unchanged in the mail intent.
        ShareDialog dialog = new ShareDialog(activity, null, new ShareDialog.MailData("The show", "Watch it", false), null,
                new ShareDialog.ShareDialogListener() {
                    public void onSuccess(ShareDialog.ShareTypes type) { outcome.add("success " + type); }
                    public void onError(ShareDialog.ShareTypes type) { outcome.add("error " + type); }
                    public void onCancel() { outcome.add("cancel"); }
                });
        dialog.show();
        dialog.findViewById(OSUtil.getResourceId("share_dialog_mail")).performClick();
        // Idling runs any work the click posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The started intent carries the mail under EXTRA_INTENT, so the mail is read from there.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("The show", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Watch it", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The list holds exactly one entry, so neither an error nor a cancel was reported.
        assertEquals("[success Mail]", outcome.toString());
    }
}
