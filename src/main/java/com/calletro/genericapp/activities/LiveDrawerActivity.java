/*
 * Shows a list of channel programs that switches between what is on now and what comes next.
 * onCreate wires the row taps and the next button and starts LiveDrawerLoader with this activity.
 * onChannelDataLoaded receives both lists and shows the now list. showPrograms sets the
 * showingNext flag and swaps in a new adapter together, so the flag always matches the rows shown.
 * A tap plays the row's channel only in the now view. In the next view each row shows a reminder
 * button handled by ProgramReminderUtil.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.loaders.livedrawer.LiveDrawerLoader;
import com.calletro.genericapp.utils.ProgramReminderUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AppData;

import java.util.List;

/**
 * The live drawer: what each channel shows now (a tap plays the channel) and, through the "next"
 * button unless the configuration hides it, the programs to come with their reminder buttons.
 * LiveDrawerLoader fills it.
 */
public class LiveDrawerActivity extends Activity {

    private ListView list;
    private List<ImageHolder> nowHolders;
    private List<ImageHolder> nextHolders;
    /**
     * Which list the adapter holds; row taps and the toggle read it, and only showPrograms sets
     * it.
     */
    private boolean showingNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_drawer_layout);
        list = (ListView) findViewById(R.id.live_drawer_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!showingNext) {
                    // position indexes nowHolders directly, which holds because the now adapter is
                    // built from that same list.
                    String channelId = nowHolders.get(position).getExtension("cell program channel id");
                    VideoAdsUtil.launchPlayerActivity(LiveDrawerActivity.this, AppData.getAPAccount().getChannel(channelId));
                }
            }
        });
        View nextButton = findViewById(R.id.live_drawer_next_button);
        // The button is gone when the configuration asks to hide future programs, leaving only the
        // now view.
        nextButton.setVisibility(GenericAppConfigurationUtil.dontDisplayLiveDrawerFutureProgramsButton() ? View.GONE : View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nowHolders is null until data arrives, so taps before then do nothing.
                if (nowHolders != null) {
                    showPrograms(!showingNext);
                }
            }
        });
        new LiveDrawerLoader().loadChannelsData(this);
    }

    public void onChannelDataLoaded(List<ImageHolder> now, List<ImageHolder> next) {
        nowHolders = now;
        nextHolders = next;
        // Each new load of data resets the screen to the now view.
        showPrograms(false);
    }

    private void showPrograms(boolean next) {
        showingNext = next;
        list.setAdapter(new ProgramAdapter(next ? nextHolders : nowHolders, next));
        // The empty view appears when the chosen list has no rows, for example when there are no
        // programs to come.
        findViewById(R.id.live_drawer_empty).setVisibility(list.getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Rows: channel logo, program name and time; a reminder button on programs to come. */
    private class ProgramAdapter extends ImageBaseAdapter {
        /**
         * Fixed for the adapter's life; switching views builds a new adapter, so every row of one
         * adapter is in the same mode.
         */
        private final boolean next;

        ProgramAdapter(List<ImageHolder> holders, boolean next) {
            super(LiveDrawerActivity.this, holders, new Mapper("live_drawer_item", R.id.live_drawer_item_image));
            this.next = next;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView builds the row from the Mapper given in the constructor; the title,
            // time and reminder are filled in on top of it.
            View view = super.getView(position, convertView, parent);
            ImageHolder holder = mImageHolders.get(position);
            ((TextView) view.findViewById(R.id.live_drawer_item_title)).setText(holder.getTitle());
            ((TextView) view.findViewById(R.id.live_drawer_item_time)).setText(holder.getExtension("cell program time"));
            ImageView reminder = (ImageView) view.findViewById(R.id.live_drawer_item_reminder);
            // Set on every call because ListView hands back recycled rows.
            reminder.setVisibility(next ? View.VISIBLE : View.GONE);
            if (next) {
                reminder.setImageDrawable(ProgramReminderUtil.getReminderStateImage(holder, GenericAppConstants.ReminderScreenType.LIVE_DRAWER));
                reminder.setOnClickListener(ProgramReminderUtil.getReminderButtonClickListener(LiveDrawerActivity.this, holder,
                        null, true, GenericAppConstants.ReminderScreenType.LIVE_DRAWER));
            }
            return view;
        }
    }
}
