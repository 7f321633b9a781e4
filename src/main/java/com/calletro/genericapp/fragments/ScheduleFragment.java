/*
 * Shows one channel's programs for the current date in a list. onCreateView sets the title from
 * the arguments and starts an APProgramsGuideLoader for the channel and the app account. When the
 * load completes, its listener builds the EPG row adapter and sets it on the list, with the
 * reminder mode read from the app properties.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.json.APProgramsGuideLoader;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.epg.APEpgListAdapter;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.Date;

/**
 * Today's schedule of one channel (args "argument_channel_id", "argument_channel_name" and an
 * optional "title"), in the EPG rows with their reminder toggle.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    public static final String CHANNEL_ID_ARGUMENT = "argument_channel_id";
    public static final String CHANNEL_NAME_ARGUMENT = "argument_channel_name";

    /**
     * Kept as a field so the loader's listener, which runs after onCreateView has returned, can
     * set the adapter.
     */
    private ListView list;

    public static ScheduleFragment newInstance(String channelId, String channelName) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID_ARGUMENT, channelId);
        args.putString(CHANNEL_NAME_ARGUMENT, channelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_fragment, container, false);
        list = (ListView) view.findViewById(R.id.schedule_list);

        Bundle args = getArguments();
        // newInstance never sets "title". When it is absent or empty, the channel name is shown
        // instead.
        String title = args.getString("title");
        ((TextView) view.findViewById(R.id.schedule_title)).setText(
                StringUtil.isEmpty(title) ? args.getString(CHANNEL_NAME_ARGUMENT) : title);

        // The guide is requested for the channel, the current account and the date at the moment
        // the view is created. The result arrives in GuideListener.
        new APProgramsGuideLoader(new GuideListener(), args.getString(CHANNEL_ID_ARGUMENT),
                AppData.getAPAccount().getId(), new Date()).loadBean();
        return view;
    }

    private class GuideListener implements AsyncTaskListener<APProgramsGuide> {
        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APProgramsGuide guide) {
            // The load can finish after the fragment has been detached, and without an activity
            // there is nothing to build the adapter with.
            if (getActivity() == null) {
                return;
            }
            // Which programs offer a reminder, as in the EPG pages: property "reminder_handler_type"
            // ALL or NONE, else live ones only.
            String type = AppData.getProperty("reminder_handler_type");
            ImageHolderBuilder.ReminderHandlerType reminders = "ALL".equals(type) ? ImageHolderBuilder.ReminderHandlerType.ALL
                    : "NONE".equals(type) ? ImageHolderBuilder.ReminderHandlerType.NONE : ImageHolderBuilder.ReminderHandlerType.LIVE_ONLY;
            // Each row uses the "epg_program_list_item" layout, and its image goes into
            // program_image.
            list.setAdapter(new APEpgListAdapter(getActivity(),
                    ImageHolderBuilder.getProgramItemImageHolders(guide.getPrograms(), reminders),
                    new ImageBaseAdapter.Mapper("epg_program_list_item", R.id.program_image)));
        }

        @Override
        public void handleException(Exception exception) {
            // A failed load is only logged, so the list never gets an adapter and stays empty.
            APLogger.error("ScheduleFragment", "Failed to load the programs guide: " + exception.getMessage());
        }
    }
}
