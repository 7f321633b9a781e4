/*
 * Tests the reminder toggle of ProgramReminderUtil for one program on channel ch1. setUp loads the
 * app settings and an account listing that channel, builds the program as an ImageHolder with its
 * start time, channel id and play flag in extensions, and clears the program's reminder
 * preference. One test clicks the button inside APEpgActivity, expects an alarm at the start time,
 * fires it and expects a shown alert dialog whose message begins with the program title. The other
 * clicks twice and expects neither the reminder nor an alarm to remain.
 */
package com.calletro.genericapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calletro.activities.APEpgActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Program reminders: the alarm at the program's start and the dialog its broadcast shows. */
@RunWith(RobolectricTestRunner.class)
public class ProgramReminderUtilTest {

    /**
     * Start time in the server's date format; the alarm is expected at exactly what
     * DateUtil.getServerDateAsLong makes of it.
     */
    private static final String START = "2099-01-02T10:00:00Z";

    private final Context context = RuntimeEnvironment.getApplication();
    private ImageLoader.ImageHolder program;

    @Before
    public void setUp() throws Exception {
        StandInTestSupport.loadAppSettings();
        AppData.getInstance().setAccount(SerializationUtils.fromJson(
                "{\"id\":\"1\",\"channels\":[{\"id\":\"ch1\",\"name\":\"Channel One\"}]}", APAccount.class));
        // Title, image id and an empty image URL; the image id is also the key of the preference
        // cleared below.
        program = new ImageLoader.ImageHolder("Morning Coffee", "ch1-p1", "");
        program.setExtension("cell program start", START);
        program.setExtension("program_item_channel_id", "ch1");
        program.setExtension("program_item_should_play", "true");
        // The preferences outlive a test's application.
        PreferenceUtil.getInstance().setBooleanPref("ch1-p1", false);
    }

    private ShadowAlarmManager alarms() {
        // Robolectric's view of the application's AlarmManager, fetched fresh on each call.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderFiresAtStartAndShowsTheDialog() throws Exception {
        // Turns on the isEPGHandlerEnabled property before the screen is built.
        AppData.setBooleanProperty("isEPGHandlerEnabled", true);
        // Only the screen's receiver shows it, not the app's out-of-screen handler.
        APDynamicConfiguration.setEpgRemainderIntentHandler(null);
        // The screen is opened for channel 101 through the CHANNEL_ID_KEY extra.
        Intent intent = new Intent(context, APEpgActivity.class).putExtra(APEpgActivity.CHANNEL_ID_KEY, 101);
        APEpgActivity activity = Robolectric.buildActivity(APEpgActivity.class, intent).setup().get();

        // The listener gets the activity as its context and is clicked on a new ImageView.
        ProgramReminderUtil.getReminderButtonClickListener(activity, program, null, false,
                GenericAppConstants.ReminderScreenType.DEFAULT).onClick(new ImageView(activity));

        assertTrue(ProgramReminderUtil.isReminderSetForProgram(program));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm must trigger exactly at the program's start as parsed by DateUtil.
        assertEquals(DateUtil.getServerDateAsLong(START), alarm.getTriggerAtMs());

        // Sending the alarm's PendingIntent delivers its broadcast, and idling the main looper
        // lets the receiver run and show the dialog.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the message is checked, so any text after the title may vary.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Morning Coffee"));
    }

    @Test
    public void secondClickRemovesTheReminderAndItsAlarm() {
        ImageView button = new ImageView(context);
        View.OnClickListener toggle = ProgramReminderUtil.getReminderButtonClickListener(context, program,
                null, false, GenericAppConstants.ReminderScreenType.DEFAULT);
        // Two clicks on the same button with the same listener: the first sets the reminder and
        // the second removes it.
        toggle.onClick(button);
        toggle.onClick(button);

        assertFalse(ProgramReminderUtil.isReminderSetForProgram(program));
        // The second click must also leave no scheduled alarm behind.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
