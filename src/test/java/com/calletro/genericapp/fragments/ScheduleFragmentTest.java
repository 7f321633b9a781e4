package com.calletro.genericapp.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APAccount;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The one-channel EPG lists the channel's programs of the day from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * Declared as a class rule, so one server runs for the whole class rather than being started
     * for each test.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void setUp() throws Exception {
        StandInTestSupport.loadAppSettings();
        AppData.getInstance().setAccount(SerializationUtils.fromJson("{\"id\":\"1\"}", APAccount.class));
    }

    @Test
    public void listsTheDaysPrograms() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ScheduleFragment.newInstance("1", "Channel One")).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.schedule_list);

        // Waits until the list has an adapter, which every assertion below needs; waitFor runs the
        // main looper between checks and fails after its timeout.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });

        assertEquals("Channel One", ((TextView) activity.findViewById(R.id.schedule_title)).getText().toString());
        assertEquals(6, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so the row's title can
        // be read without the list being laid out.
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("Early News", ((TextView) firstRow.findViewById(R.id.epg_program_title)).getText().toString());
    }
}
