/*
 * Loads settings and the account, sets up the players manager, turns live mode to FULL, loads the
 * program guide for the current time and picks the program whose state is on air. A click through
 * CellClickListener with that program's holder must start APThinPlayerActivity. The built player
 * must then set its video view to the channel's live stream URL. The After method blanks live mode
 * again so later tests do not run with it.
 */
package com.calletro.genericapp.components.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.Callable;

/** The cell of the program on air plays its channel's live stream. */
@RunWith(RobolectricTestRunner.class)
public class CellClickListenerTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Resets live mode after each test so the FULL value set below is not left in AppData for the
     * tests that follow.
     */
    @After
    public void noLiveMode() {
        AppData.setProperty(GenericAppConfigurationUtil.LIVE_MODE, "");
    }

    @Test
    public void onAirProgramCellPlaysTheChannel() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // Set up with the plugin manager's shared instance before any cell is clicked.
        PlayersManager.init(PluginManager.getInstance());
        AppData.setProperty(GenericAppConfigurationUtil.LIVE_MODE, "FULL");
        RecordingListener<APProgramsGuide> guide = new RecordingListener<APProgramsGuide>();
        // The guide is asked for from the current date, so which program is on air depends on the
        // clock when the test runs.
        new APProgramsGuideLoader(guide, "1", AppData.getAPAccount().getId(), new Date()).loadBean();
        StandInTestSupport.waitFor(guide);
        APProgram onAir = null;
        // If more than one program reports ON_AIR, the last one in guide order is kept.
        for (APProgram program : guide.result.getPrograms()) {
            if (DateUtil.getProgramState(program) == DateUtil.ProgramState.ON_AIR) {
                onAir = program;
            }
        }

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = new View(screen);
        // The holder is built from the on-air program, and onClick is invoked directly with the
        // cell view.
        new CellClickListener(screen, cell, ImageHoldersUtil.createProgramHolder(onAir, null, "")).onClick(cell);

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(APThinPlayerActivity.class.getName(), intent.getComponent().getClassName());
        APThinPlayerActivity player = Robolectric.buildActivity(APThinPlayerActivity.class, intent).setup().get();
        // The video view is looked up by resource name through OSUtil rather than by a generated R
        // constant.
        final VideoView video = (VideoView) player.findViewById(OSUtil.getResourceId("thin_player_video"));
        // Polls because the video URI need not be set by the time setup returns.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(video).getVideoURIString() != null;
            }
        });
        assertEquals("http://localhost:18080/media/live/ch1.m3u8", shadowOf(video).getVideoURIString());
    }
}
