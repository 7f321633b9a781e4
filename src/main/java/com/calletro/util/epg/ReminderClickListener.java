/*
 * Turns a reminder for an EPG program on or off when its timer icon is clicked. The clicked view
 * must be an ImageView whose tag is the program's ImageHolder. The boolean preference stored under
 * the holder's image id decides the current state. Turning it off removes the alarm; turning it on
 * schedules one at the program start, with the holder serialized to JSON. In both cases the icon,
 * a toast and an analytics event reflect the new state.
 */
package com.calletro.util.epg;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.Toaster;

import java.util.HashMap;
import java.util.Map;

class ReminderClickListener implements View.OnClickListener {

	final APEpgListAdapter adapter;

	ReminderClickListener(APEpgListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) view.getTag();
		// Program start in epoch milliseconds, used as the alarm time when a reminder is added.
		Long startTime = DateUtil.getOrderDate(holder.getExtension("program_start_at")).getTime();

		Map<String, String> analyticsStore = new HashMap<String, String>();
		analyticsStore.put("Name of program", holder.getTitle());

		// Defaults to false, so a program with no stored preference gets a reminder added.
		if (PreferenceUtil.getInstance().getBooleanPref(holder.getImageId(), false)) {
			analyticsStore.put("Reminder status", "off");
			AlarmManagerUtil.removeIfExistsInReminder(adapter.mContext, holder.getImageId());
			((ImageView) view).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_not_active_m"));
			Toaster.toast(adapter.mContext, StringUtil.getTextFromKey("epg_removed_remainder"));
			Log.e("EpgListAdapter", "Remainder : OFF" + holder.getTitle());

		} else {
			analyticsStore.put("Reminder status", "on");
			String programStr = SerializationUtils.toJson(holder, ImageLoader.ImageHolder.class);
			AlarmManagerUtil.addProgramToReminder(adapter.mContext, holder.getImageId(), programStr, startTime);
			((ImageView) view).setImageResource(OSUtil.getDrawableResourceIdentifier("epg_timer_active_m"));
			Toaster.toast(adapter.mContext, StringUtil.getTextFromKey("epg_added_remainder"));
			Log.e("EpgListAdapter", "Remainder : ON" + holder.getTitle());
		}

		// The event records the program title and whether the reminder was turned on or off.
		AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.EPG_REMIDER_CLICKED, analyticsStore);
	}

}
