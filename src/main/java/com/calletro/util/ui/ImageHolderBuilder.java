/*
 * Static helpers turn achievements, VOD items and programs into ImageHolders built from a name, an
 * id and an image URL, then attach string extensions under fixed keys. Program holders also get a
 * reminder flag worked out from the start time and the requested ReminderHandlerType.
 */
package com.calletro.util.ui;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.achievements.Achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ImageHolders that the achievement and EPG lists show, with the extensions their
 * adapters and click listeners read.
 */
public class ImageHolderBuilder {
	/**
	 * Public extension keys for program and VOD holders.
	 */
	public static final String PROGRAM_START_AT = "program_start_at";
	public static final String PROGRAM_END_AT = "program_end_at";
	public static final String PROGRAM_CHANNEL_ID = "program_item_channel_id";
	public static final String PROGRAM_SHOULD_PLAY = "program_item_should_play";
	/** "true" when the program's row offers a reminder. */
	public static final String PROGRAM_REMINDER_ENABLED = "program_reminder_enabled";
	public static final String VOD_ITEM_SHOW_NAME = "vodItemShowName";
	/** The name of the drawable shown while, or instead of, the image. */
	public static final String PLACEHOLDER = "placeholder";

	/** Which programs of a guide offer a reminder: none, every one to come, or live ones to come. */
	public enum ReminderHandlerType {
		NONE, LIVE_ONLY, ALL
	}

	public static List<ImageHolder> getAchievementHolders(List<Achievement> achievements) {
		// Presized to the input's count.
		List<ImageHolder> holders = new ArrayList<ImageHolder>(achievements.size());
		for (Achievement achievement : achievements) {
			ImageHolder holder = new ImageHolder(achievement.getAchievementTitle(), achievement.getId(), achievement.getImageUrl());
			holder.setExtension("title", achievement.getAchievementTitle());
			// Booleans are stored as the strings "true" or "false", and the type is stored by its
			// enum name.
			holder.setExtension("achievementIsDone", Boolean.toString(achievement.isDone()));
			holder.setExtension("achievementType", achievement.getType().name());
			holder.setExtension("achievementDescriptionKey", achievement.getAchievementDescription());
			holder.setExtension("achievementVideoDescriptionKey", achievement.getVideoDescriptionUrl());
			holder.setExtension("achievementWinningMessage", achievement.getOnAchiveMessage());
			holders.add(holder);
		}
		return holders;
	}

	public static List<ImageHolder> getVodItemImageHolders(List<APVodItem> vodItems, String placeholder) {
		List<ImageHolder> holders = new ArrayList<ImageHolder>(vodItems.size());
		for (APVodItem vodItem : vodItems) {
			ImageHolder holder = new ImageHolder(vodItem.getName(), vodItem.getId(), vodItem.getImage_json("image_base"));
			holder.setExtension(VOD_ITEM_SHOW_NAME, vodItem.getShow_name());
			// Every holder of one call gets the same placeholder.
			holder.setExtension(PLACEHOLDER, placeholder);
			holders.add(holder);
		}
		return holders;
	}

	public static ArrayList<ImageHolder> getProgramItemImageHolders(List<APProgram> programs, ReminderHandlerType reminderHandlerType) {
		ArrayList<ImageHolder> holders = new ArrayList<ImageHolder>(programs.size());
		// Read once, so all programs of a call are judged against the same instant.
		long now = System.currentTimeMillis();
		for (APProgram program : programs) {
			ImageHolder holder = new ImageHolder(program.getName(), program.getId(), program.getImage_json("program_image_thumbnail"));
			holder.setExtension(PROGRAM_START_AT, program.getStarts_at());
			holder.setExtension(PROGRAM_END_AT, program.getEnds_at());
			holder.setExtension(PROGRAM_CHANNEL_ID, program.getChannel_id());
			// The same app property value is copied onto every program holder.
			holder.setExtension(PROGRAM_SHOULD_PLAY, AppData.getProperty("alarmManegerNotificationToPlayChannel"));

			// Upcoming only if the start is strictly later than now; a program already running is
			// not.
			boolean upcoming = DateUtil.getOrderDate(program.getStarts_at()).getTime() > now;
			boolean reminder;
			// A null type throws NullPointerException here.
			switch (reminderHandlerType) {
				case ALL:
					reminder = upcoming;
					break;
				case LIVE_ONLY:
					// is_live is a string; only "true", in any case, counts, so null gives false.
					// A live program an hour away gets "true"; the same program with is_live
					// "false" gets "false".
					reminder = upcoming && Boolean.parseBoolean(program.getIs_live());
					break;
				// NONE lands here.
				default:
					reminder = false;
			}
			holder.setExtension(PROGRAM_REMINDER_ENABLED, Boolean.toString(reminder));
			holders.add(holder);
		}
		return holders;
	}
}
