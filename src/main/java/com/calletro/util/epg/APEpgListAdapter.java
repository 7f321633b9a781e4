/*
 * Each row is first built by ImageBaseAdapter, which handles the image, and is then filled from
 * the holder at the same position. Whether a reminder is set is read from preferences keyed by the
 * program's image id. One shared click listener serves every row.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.ui.ImageHolderBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one EPG day: program image, name, start-end time and, for programs that offer
 * one, the reminder toggle (ReminderClickListener, the holder as the button's tag).
 */
public class APEpgListAdapter extends ImageBaseAdapter {

	/** Read by ReminderClickListener, which is outside ImageBaseAdapter's package. */
	final Context mContext;
	/**
	 * A single instance can serve every row because the clicked program comes from the view's tag,
	 * not from the listener.
	 */
	private final ReminderClickListener reminderClickListener = new ReminderClickListener(this);

	public APEpgListAdapter(Context context, List<ImageLoader.ImageHolder> imageHolders, ImageBaseAdapter.Mapper mapper) {
		super(context, imageHolders, mapper);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view may be recycled, so every field below is set on each call.
		View view = super.getView(position, convertView, parent);
		ImageLoader.ImageHolder holder = mImageHolders.get(position);

		((TextView) view.findViewById(OSUtil.getResourceId("epg_program_title"))).setText(holder.getTitle());
		((TextView) view.findViewById(OSUtil.getResourceId("epg_program_time"))).setText(
				formatHour(holder.getExtension(ImageHolderBuilder.PROGRAM_START_AT)) + " - "
						+ formatHour(holder.getExtension(ImageHolderBuilder.PROGRAM_END_AT)));

		ImageView reminder = (ImageView) view.findViewById(OSUtil.getResourceId("epg_program_reminder"));
		// A missing extension, or any text other than "true" (case ignored), parses as false,
		// which hides the icon.
		if (Boolean.parseBoolean(holder.getExtension(ImageHolderBuilder.PROGRAM_REMINDER_ENABLED))) {
			reminder.setVisibility(View.VISIBLE);
			reminder.setTag(holder);
			// An unset preference reads as false and shows the inactive timer.
			boolean set = PreferenceUtil.getInstance().getBooleanPref(holder.getImageId(), false);
			reminder.setImageResource(OSUtil.getDrawableResourceIdentifier(set ? "epg_timer_active_m" : "epg_timer_not_active_m"));
			reminder.setOnClickListener(reminderClickListener);
		} else {
			reminder.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from toggling a reminder for a program
			// that offers none.
			reminder.setOnClickListener(null);
		}
		return view;
	}

	private static String formatHour(String serverDate) {
		Date date = DateUtil.getOrderDate(serverDate);
		// HH is 24-hour, so 9 pm shows as "21:00". An unparsable date gives "", and the row then
		// reads, e.g., " - 21:30".
		return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
	}
}
