/*
 * Gathers the live and upcoming programs shown in a live drawer and hands them to the drawer
 * activity in one callback. In multi-channel mode, a category load supplies the channel ids and
 * one program-guide load is started per channel; otherwise a single guide load runs for one
 * configured channel. Every guide listener adds to the shared now and next lists and decrements
 * channelsToLoad. The listener that brings the count to zero logs the analytics event, sorts both
 * lists by channel id, swaps their images for channel logos and calls onChannelDataLoaded. Failed
 * guide loads still count down, so delivery happens once all loads have ended.
 */
package com.calletro.genericapp.loaders.livedrawer;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.activities.LiveDrawerActivity;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.LiveMode;
import com.calletro.genericapp.utils.GenericDateUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDrawerLoader {

    /**
     * Number of guide loads still outstanding; the callback to the activity fires when it reaches
     * zero.
     */
    protected int channelsToLoad;
    protected LiveDrawerActivity mDrawerActivity;
    /**
     * Programs on air now, shared by every guide listener of this loader; nothing here clears it,
     * so a second loadChannelsData call on the same instance adds to earlier results.
     */
    protected List<ImageHolder> nowImageHolders = new ArrayList<>();
    /**
     * Programs starting within three days, filled the same way as the on-air list.
     */
    protected List<ImageHolder> nextImageHolders = new ArrayList<>();
    private String channelsNames = "";
    /**
     * Event parameters: channel names are put here after the guide loads start, and the live flag
     * is added just before the event is logged.
     */
    final Map<String, String> analyticsParams = new HashMap<>();

    /**
     * Must be called before any listener finishes, since every listener calls back through the
     * activity stored here.
     */
    public void loadChannelsData(LiveDrawerActivity drawerActivity) {
        mDrawerActivity = drawerActivity;
        final APAccount account = AppData.getAPAccount();

        if (GenericAppConfigurationUtil.isMultiChannel()) {
            APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(APCategory result) {
                    if (result != null && result.getChildren() != null) {
                        channelsToLoad = result.getChildren().size();
                        List<String> channelIds = new ArrayList<>();
                        for (int i = 0; i < result.getChildren().size(); i++) {
                            // Each child category's ui tag serves as the channel id for its guide
                            // load, and its name joins the analytics list.
                            channelIds.add(i, result.getChildren().get(i).getUi_tag());
                            setAnlyticsChannelName(result.getChildren().get(i).getName());
                        }

                        channelsToLoad = channelIds.size();

                        // The counter is set before any load starts, so an early completion cannot
                        // reach zero while other loads are pending.
                        for (String channelId : channelIds) {
                            new APProgramsGuideLoader(new ProgramGuideLoaderListener(), channelId, account.getId()).loadBean();
                        }
                        analyticsParams.put("Channels Displayed", getChannelsNames());
                    }
                    // With no channels, no guide load runs and the counter never counts down, so
                    // the lists are delivered here as they are; an empty child list also passed
                    // the branch above, leaving an empty Channels Displayed value.
                    if (result == null || result.getChildren() == null || result.getChildren().isEmpty()) {
                        channelsLoadedAnalytics();
                        mDrawerActivity.onChannelDataLoaded(nowImageHolders, nextImageHolders);
                    }
                }

                @Override
                public void handleException(Exception exception) {
                    // A failed category load ends the flow at once without starting any guide
                    // load.
                    channelsLoadedAnalytics();
                    mDrawerActivity.onChannelDataLoaded(nowImageHolders, nextImageHolders);
                }
            },
                    (String) AppData.getAPAccount().getExtension("channels_order_category_id"),
                    account.getId(),
                    AppData.getProperty("broadcasterId")
            );


            loader.loadBean();
        } else {
            // single channel flow
            channelsToLoad = 1;
            // The channel id comes from the singleChannelId app property, and the counter of 1
            // means this one listener delivers the result.
            new APProgramsGuideLoader(new ProgramGuideLoaderListener(), AppData.getProperty("singleChannelId"), account.getId()).loadBean();

        }
    }

    private void channelsLoadedAnalytics() {
        String hasProgram = "No";
        // Yes when either list holds at least one program, so one upcoming and no on-air program
        // still counts.
        if (!nowImageHolders.isEmpty() || !nextImageHolders.isEmpty()) {
            hasProgram = "Yes";
        }
        analyticsParams.put("Has Live Programs", hasProgram);

        AnalyticsAgentUtil.logEvent("Open Live Drawer", analyticsParams);
    }

    /**
     * Keeps programs in schedule order: every program in full live mode, otherwise only those
     * flagged live. The size is compared by equality after each program, so with order 2 and five
     * qualifying programs, the first two are kept.
     */
    private List<APProgram> getLiveProgramsList(APProgramsGuide schedule, int order) {
        List<APProgram> programList = new ArrayList<>();
        for (APProgram program : schedule.getPrograms()) {
            if (isLiveFullMode() || isProgramLive(program)) {
                programList.add(program);
            }

            if (programList.size() == order) {
                break;
            }
        }
        return programList;
    }

    protected boolean isProgramLive(APProgram program) {
        // parseBoolean gives true only for "true" in any letter case; null or any other text
        // counts as not live.
        return Boolean.parseBoolean(program.getIs_live());
    }

    private boolean isLiveFullMode() {
        return LiveMode.FULL == GenericAppConfigurationUtil.getLiveMode();
    }

    protected List<ImageHolder> changeProgramImageToChannelIcon(List<ImageHolder> imageHolders) {

        // Replaces each holder's url in place with its channel logo extension and returns the same
        // list.
        for (ImageHolder imageHolder : imageHolders) {
            String chanelIconImage = imageHolder.getExtension("top level category logo image");
            imageHolder.setUrl(chanelIconImage);
        }
        return imageHolders;
    }

    protected Comparator<ImageHolder> getCompareFunction() {
        return new Comparator<ImageHolder>() {
            @Override
            public int compare(ImageHolder s1, ImageHolder s2) {

                String idName1 = s1.getExtension("cell program channel id");
                String idName2 = s2.getExtension("cell program channel id");

                // Ascending string order of the channel id extension, so "10" sorts before "9".
                return idName1.compareTo(idName2);
            }
        };
    }


    protected void setAnlyticsChannelName(String name) {
        // Builds a comma-separated list: adding A then B gives "A,B", with no comma before the
        // first name.
        String commaString = StringUtil.isEmpty(channelsNames) ? "" : ",";
        channelsNames +=commaString + name;
    }

    protected String getChannelsNames() {
        return channelsNames;
    }


    /**
     * One instance per guide load; each counts down the shared channelsToLoad once, whether the
     * load succeeds or fails.
     */
    public class ProgramGuideLoaderListener implements AsyncTaskListener<APProgramsGuide> {
        /**
         * Programs still to take from this channel, starting at 1 and replaced by the configured
         * drawer limit when the task starts.
         */
        private int numOfProgramsPerChannel = 1;

        @Override
        public void onTaskStart() {
            numOfProgramsPerChannel = GenericAppConfigurationUtil.getLiveDrawerItemLimit();
        }

        @Override
        public void onTaskComplete(APProgramsGuide result) {

            // At most numOfProgramsPerChannel qualifying programs are taken from this channel's
            // guide.
            List<APProgram> programsSchedule = getLiveProgramsList(result, numOfProgramsPerChannel);
            for (APProgram program : programsSchedule) {

                if (program == null) {
                    numOfProgramsPerChannel--;
                    continue;
                }

                DateUtil.ProgramState programState = DateUtil.getProgramState(program);
                // On-air programs go to the now list and future ones only if they fall within
                // three days; other states are dropped.
                switch (programState) {
                    case ON_AIR:
                        nowImageHolders.add(ImageHoldersUtil.createProgramHolder(program, null, ""));
                        break;
                    case FUTURE:
                        if (GenericDateUtil.isProgramWithinXDays(program, 3)) {
                            nextImageHolders.add(ImageHoldersUtil.createProgramHolder(program, null, ""));
                        }
                        break;
                    default:
                        break;
                }
                numOfProgramsPerChannel--;
            }
            // Only the listener that brings the count to zero sorts, converts images and delivers;
            // earlier ones just add their programs.
            channelsToLoad--;
            if (channelsToLoad == 0) {
                channelsLoadedAnalytics();
                // Sorting before the image swap groups the drawer items by channel id.
                Collections.sort(nowImageHolders, getCompareFunction());
                Collections.sort(nextImageHolders, getCompareFunction());
                mDrawerActivity.onChannelDataLoaded(changeProgramImageToChannelIcon(nowImageHolders),
                        changeProgramImageToChannelIcon(nextImageHolders));
            }
        }

        @Override
        public void handleException(Exception exception) {
            // A failed load counts as a channel with no programs, so the zero check is reached and
            // the other channels' programs are still shown.
            onTaskComplete(new APProgramsGuide());
        }
    }
}
