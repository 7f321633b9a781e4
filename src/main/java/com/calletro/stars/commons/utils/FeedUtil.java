/*
 * Keeps feeds, feed customization and timelines as JSON strings in AppData properties and reads
 * them back as model objects. Feeds are stored under "feeds" plus a model name, and the bare
 * "feeds" key holds a combined list. Each getter deserializes afresh, so edits to returned objects
 * persist only through the matching setter. sortData fills last-message times from APFeedDBHandler
 * before sorting with the recency comparators. The class also starts image sharing, the daily
 * usage report and the crossmates launch.
 */
package com.calletro.stars.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.DeviceUsageUpdater;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.model.EntryImage;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.FileDownloader;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.serialization.SerializationUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedUtil {
    public static final int CHALLENGE_WELCOME_CLOSED = 8;
    public static final String CUSTOMIZATION = "customization";
    /**
     * Key prefix for per-model feed lists; "feeds" alone is the combined list that setFeedsData
     * extends on each call.
     */
    public static final String FEEDS = "feeds";
    public static final int FEED_NOT_SELECTED = 2;
    public static final int FEED_SELECTED = 1;
	/**
	 * Request code passed to startActivityForResult when attachImage opens the share chooser
	 * directly.
	 */
	public static final int SHARE_GENERAL_REQUEST_CODE = 7;
    public static final String TAG = "FeedUtil";
    public static final String TIMELINES = "timelines";
    public static final String UNREAD_MSGS = "unread_msgs";
    public static final int VIDEO_ENDED_RESULT_CODE = 9;
    public static final String WELCOME_SUFFIX = "welcome";
	
    //this method checks if a day has passed since we sent a MAU event
    private static boolean shouldSendMAUEvent() {
    	boolean shouldSend = false;
		
    	// Both times are in seconds and 86400 s is one day: with a last send at 1000, a current
    	// time of 87399 gives false and 87400 gives true.
    	long curTime = System.currentTimeMillis()/1000;
    	if ((curTime - FeedPersistentUtil.getLastMAUTime()) >= 86400L) {
    		shouldSend = true;
    	}
    	
    	APLogger.debug("MAURequest", "shouldSendMAUEvent result is " + shouldSend);
    	return shouldSend;
    }
    
    /**
     * Shares an entry with its image, which is cached as externalCacheDir/<id>.jpg and attached as
     * EXTRA_STREAM. The context must be an Activity, because the chooser is started through a
     * cast.
     */
    public static void attachImage(Context context, APFeedEntry feed, Intent intent) {
    	File sharedImage = null;
    	
    	// getExternalCacheDir returns null when external storage is unavailable; sharedImage then
    	// stays null and the intent is shared with no image.
    	if (context.getExternalCacheDir() != null) {
    		String imagePath = context.getExternalCacheDir().getPath() + File.separator + feed.getId() + ".jpg";
        		
    		sharedImage = new File(imagePath);
    	}
    	
    	
		// The image is not cached yet, so the download starts here and ShareImageListener opens
		// the chooser once it completes.
		if (sharedImage != null && !sharedImage.exists()) {
			FileDownloader downloader = new FileDownloader(context, 
					feed.getImage().getDefault_image(), 
					feed.getId(), 
					new ShareImageListener(context, feed, intent));
			
			downloader.execute(feed.getImage().getDefault_image());

		} else if (sharedImage != null && sharedImage.exists()) {
			// The image is already cached, so the file is attached and the chooser opens at once
			// with SHARE_GENERAL_REQUEST_CODE.
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(context.getExternalCacheDir().getPath() + File.separator + feed.getId() + ".jpg")));
			
			((Activity) context).startActivityForResult(Intent.createChooser(intent, "Send"), FeedUtil.SHARE_GENERAL_REQUEST_CODE);
		} else {
			((Activity) context).startActivityForResult(Intent.createChooser(intent, "Send"), FeedUtil.SHARE_GENERAL_REQUEST_CODE);
		}

    }
    
    /**
     * Rebuilds an APFeed from the holder's extensions. last_message_recieved must parse as a long,
     * and feed_image must hold EntryImage JSON.
     */
    public static APFeed createFeedFromHolder(ImageHolder holder) {
    	APFeed result = new APFeed();
    	
    	result.setId(holder.getImageId());
    	result.setName(holder.getTitle());
    	result.setLastMessageRecievedTimeStamp(Long.valueOf(holder.getExtension("last_message_recieved")));
    	result.setDescription(holder.getExtension("description"));
    	result.setPublic(Boolean.parseBoolean(holder.getExtension("is_public")));
    	result.setWelcome_text(holder.getExtension("welcome_text"));
    	result.setTag(holder.getExtension("feed_tag"));
    	result.setImage(SerializationUtils.fromJson(holder.getExtension("feed_image"), EntryImage.class));
    	return result;
    }
    
    /**
     * Builds the sharing link from the app public-page URL for the broadcasterId property. A
     * scheme query is added that carries a Present action with the timeline, feed and event ids
     * and the type crossmates.
     */
    public static String createSharingLink(String feedId, String eventId, String timelineId) {
    	String broadcasterId = AppData.getProperty("broadcasterId");
		String publicPageUrl  = APAccount.getPublicPageUrl(broadcasterId, APModel.PublicPageType.app);

		String type = "crossmates";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("timelineid", timelineId);
		params.put("feedid", feedId);
		params.put("eventid", eventId);
		params.put("type", type);
		
    	// With no public page URL the method returns null rather than a partial string.
    	return publicPageUrl != null ? publicPageUrl + "?scheme="+ UrlSchemeUtil.buildUrlSchemeForPublicPage(UrlSchemeUtil.UrlScheme.Action.Present, params, true) : null;
    }
    
    /**
     * Returns the timeline's first banner located at bottom. It returns null when the timeline is
     * unknown, has no banners, or has none at that location; the inline and splash getters below
     * work the same way.
     */
    public static APStarsBanner getBottomBanner(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.bottom.equals(banner.getLocation())) {
    				return banner;
    			}
    		}
    	} 
    	return null;
    }
    
    /**
     * Returns the first crossmates timeline in stored order, or null if there is none.
     */
    public static APTimeline getCrossmatesFirstTimeLine() {
    	APTimeline result = null;
    	List <APTimeline> temps =  (ArrayList<APTimeline>) getTimelinesData();
    	for (APTimeline timeline : temps) {
    		if (APTimeline.TimelineType.crossmates.equals(timeline.getType())) {
    			result = timeline;
    			break;
    		}
    	}    	
    	return result;
    }
    
    /**
     * Returns the ids of every crossmates timeline in stored order; the result is a new list,
     * empty when nothing matches.
     */
    public static List<String> getCrossmatesLiveTimelinesIds() {
    	List<String> liveTimelines = new ArrayList<String>();
    	List <APTimeline> temps =  getTimelinesData();
    	for (APTimeline timeline : temps) {
    		if (APTimeline.TimelineType.crossmates.equals(timeline.getType())) {
    			liveTimelines.add(timeline.getId());
    		}
    	}
    	return liveTimelines;
    }
    
    /**
     * Searches the combined list across all models and returns the first feed with this id, or
     * null.
     */
    public static APFeed getFeedById(String feedId) {
    	List <APFeed> temps = getFeedsData("");
    	for (APFeed feed : temps) {
    		if (feed.getId().equals(feedId)) {
    			return feed;
    		}
    	}
    	
    	return null;
    }
    
    public static APFeed getFeedById(String model, String feedId) {
    	APFeed feed = null;
    	// An empty feed id returns null without reading storage; otherwise the first match in the
    	// model's list wins.
    	if (!StringUtil.isEmpty(feedId)) {
    		List <APFeed> temps = getFeedsData(model);
    		for (APFeed temp : temps) {
    			if (feedId.equals(temp.getId())) {
    				feed = temp;
    				break;
    			}
    		}
    	}
    	return feed;
    }
    
    public static APTimeline getFeedFirstTimeLine() {
    	APTimeline result = null;
    	List <APTimeline> temps =  (ArrayList<APTimeline>) getTimelinesData();
    	for (APTimeline timeline : temps) {
    		if (APTimeline.TimelineType.feed.equals(timeline.getType())) {
    			result = timeline;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    
    public static List<String> getFeedLiveTimelines() {
    	List<String> liveTimelines = new ArrayList<String>();
    	
    	List <APTimeline> temps =  getTimelinesData();
    	for (APTimeline timeline : temps) {
    		if (APTimeline.TimelineType.feed.equals(timeline.getType())) {
    			liveTimelines.add(timeline.getId());
    		}
    	}
    	return liveTimelines; 
    }
    
    public static APFeedCustomization getFeedsCustomizationData(String model) {
    	return getFeedsCustomizationData(model, "");
    }
    
    public static APFeedCustomization getFeedsCustomizationData(String model, String modelId) {
    	// The key is a plain concatenation, so model "a" with modelId "b" reads the same key as
    	// model "ab" with an empty modelId.
    	String feedJson = AppData.getProperty(CUSTOMIZATION + model + modelId);
    	APFeedCustomization result = SerializationUtils.fromJson(feedJson, APFeedCustomization.class);
		return result;
	}

	public static List<APFeed> getFeedsData(String model) {
    	List<APFeed> result = new ArrayList<APFeed>();
    	
    	// A missing property yields an empty list.
    	Type listType = new FeedsDataTypeToken().getType();
    	String feedJson = AppData.getProperty(FEEDS + model);
    	if (feedJson != null) {
    		result = SerializationUtils.fromJson(feedJson, listType);
    	}
 
		return result;
	}
	
	/**
	 * The selected feed id comes first, then each public or narrator feed id in stored order; an
	 * id appears twice if the selected feed is also public.
	 */
	public static ArrayList<String> getFollowingfeedIdsWithPublicFeeds(String model) {
    	ArrayList<String> result = new ArrayList<String>();
    	result.add(FeedPersistentUtil.getSelectedFeedId(model));
    	for (APFeed public_feed : getPublicFeedsData(model)) {
    		result.add(public_feed.getId());
    	}

		return result;
	}
    
    public static APStarsBanner getInlineBanner(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.inline.equals(banner.getLocation())) {
    				return banner;
    			}
    		}
    	}
    	return null;
    }

    
    /**
     * Complement of getPublicFeedsData over the same stored list: keeps only feeds that are
     * neither public nor narrator.
     */
    public static List<APFeed> getNoPublicFeedsData(String model) {

    	List<APFeed> result  = new ArrayList<APFeed>();
    	Type listType = new NoPublicFeedsTypeToken().getType();
    	String feedJson = AppData.getProperty(FEEDS + model);
    	List<APFeed> feeds = new ArrayList<APFeed>();
    	if (feedJson != null) {
    		feeds =  SerializationUtils.fromJson(feedJson, listType);
    	}
    	
    	for (APFeed feed : feeds) {
    		if (!feed.isPublic() && !feed.isNarrator()) {
    			result.add(feed);
    		}
    	}
    	return result;
    }

    
    /**
     * Counts feeds that are public or selected and whose welcome message FeedPersistentUtil has
     * not marked read; a narrator feed counts only if it is also public.
     */
    public static int getNumOfUnreadWelcomeMsgs(String model) {
    	int count = 0;
    	ArrayList<APFeed> feeds = (ArrayList<APFeed>) FeedUtil.getFeedsData(model);
    	for (APFeed feed : feeds) {
    		if (feed.isPublic()||feed.getId().equals(FeedPersistentUtil.getSelectedFeedId(model))) {
    			if (!FeedPersistentUtil.isWelcomeMsgRead(feed.getId())) {
    				count++;
    			}
    		}
    	}
    	return count;
    }
    

	/**
	 * Keeps public and narrator feeds in stored order; the list is empty when nothing is stored.
	 */
	public static List<APFeed> getPublicFeedsData(String model) {
    	
    	List<APFeed> result = new ArrayList<APFeed>();
    	Type listType = new PublicFeedsTypeToken().getType();
    	String feedJson = AppData.getProperty(FEEDS + model);
    	List<APFeed> feeds = new ArrayList<APFeed>();
    	if (feedJson != null) {
    		feeds = SerializationUtils.fromJson(feedJson, listType);
    	}
    	
    	for (APFeed feed : feeds) {
    		if (feed.isPublic() || feed.isNarrator()) {
    			result.add(feed);
    		}
    	}
        
    	return result;
    }
    
    public static APStarsBanner getSplashBanner(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.splash.equals(banner.getLocation())) {
    				return banner;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Linear scan that returns the first timeline with this id, or null.
     */
    public static APTimeline getTimeline(String id) {
    	APTimeline result = null;
		ArrayList<APTimeline> timelines = (ArrayList<APTimeline>) getTimelinesData();
		for (APTimeline timeline : timelines) {
			if (timeline.getId().equals(id)) {
				result = timeline;
				break;
			}
		}
    	return result;
    }

	public static List<APTimeline> getTimelinesData() {
    	List<APTimeline> result = new ArrayList<APTimeline>();
    	Type listType = new TimelineListTypeToken().getType();
    	String feedJson = AppData.getProperty(TIMELINES);
    	if (feedJson != null) {
    		result = SerializationUtils.fromJson(feedJson, listType);
    	}
 
		return result;
	}
   
    /**
     * Picks the zone key whose value in seconds is nearest the device offset. With an offset of
     * 3600 and zones a=0, b=7200, c=3600, the differences are 3600, 3600 and 0, so c wins. The
     * timeline must exist, and an empty zone map returns null.
     */
    public static String getTimezoneId(String timelineId) {
    	String result = null;
    	APLogger.debug(TAG, "getTimezoneId: timeline = " + timelineId);
		APTimeline timeline = getTimeline(timelineId);
		HashMap<String, Integer> timezones = timeline.getZones();
		long offset = DateUtil.getTimezoneOffsetInMilis()/1000;
		boolean firstTimeZone = true;
		long tempDiff = 1000000000;
		for (Map.Entry<String, Integer> entry : timezones.entrySet()) {
			if (firstTimeZone) {
				tempDiff = Math.abs(entry.getValue()- offset);
				result = entry.getKey();
				firstTimeZone = false;
			} else {
				// The comparison is strict, so on a tie the entry met first in HashMap iteration
				// order is kept, and that order is undefined.
				if (Math.abs(entry.getValue()- offset) < tempDiff) {
					tempDiff = Math.abs(entry.getValue()- offset);
					result = entry.getKey();
				}
			}
		}
		
    	return result;
    }
    
    /**
     * True exactly when the matching banner getter would return a banner; the inline and splash
     * checks below do the same.
     */
    public static boolean isBottomBannerEnabled(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	boolean result = false;
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.bottom.equals(banner.getLocation())) {
    				result = true;
    				break;
    			}
    		}
    	} 
    	return result;
    }
    
    public static boolean isInlineBannerEnabled(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	boolean result = false;
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.inline.equals(banner.getLocation())) {
    				result = true;
    				break;
    			}
    		}
    	} 
    	return result;
    }
    
	
    public static boolean isSplashEnabled(String timelineId) {
    	APTimeline timeline = getTimeline(timelineId);
    	boolean result = false;
    	if (timeline != null && timeline.getBanners() != null) {
    		for(APStarsBanner banner: timeline.getBanners()) {
    			if (APStarsBanner.BannerLocation.splash.equals(banner.getLocation())) {
    				result = true;
    				break;
    			}
    		}
    	} 
    	return result;
    }
    
    /**
     * Calls CrossmatesUtil.launchCrossmatesWithoutLoading through reflection, so nothing here
     * refers to that class at compile time. If the class or method is absent, or the call throws,
     * the stack trace is printed and nothing else happens.
     */
    public static void launchCrossmates(Context context, String feedId) {
    	try {
    		Class crossmatesUtils = Class.forName("com.calletro.crossmates.utils.CrossmatesUtil");
    		Method method = crossmatesUtils.getMethod("launchCrossmatesWithoutLoading", Context.class, String.class);
    		method.invoke(null, context, feedId);
    	} catch (Throwable t) {
    		t.printStackTrace();
    	}
	}
    
    public static void sendMAUEvent(Context context) {
        sendMAUEvent(context, false);
    }
    
    /**
     * Reports device usage at most once per 86400-second window. The last send time is written by
     * MAUSendListener only when the update completes, so after a failure the next call can send
     * again.
     */
    public static void sendMAUEvent(Context context, boolean isFeed) {
    	if (shouldSendMAUEvent()){
        	
        	String uuid = AISUtil.getUUID(context);
    		long timestamp = System.currentTimeMillis()/1000;
    		DeviceUsageUpdater updater = new DeviceUsageUpdater(uuid, timestamp, isFeed, new MAUSendListener());
    		updater.update();
    	}
    }

    public static void setFeedsCustomizationData(APFeedCustomization customizationData, String model) {
    	setFeedsCustomizationData(customizationData, model, "");
    }


    public static void setFeedsCustomizationData(APFeedCustomization customizationData, String model, String modelId) {
    	String customizationDataJson = SerializationUtils.toJson(customizationData);
    	
	    AppData.setProperty(CUSTOMIZATION + model + modelId, customizationDataJson);
	}

    /**
     * Saves the list under the model's own key and also merges it into the combined "feeds" key.
     * The first save seeds that key; later saves read it back, append these feeds and write it
     * again.
     */
    public static void setFeedsData(String model, List<APFeed> feeds) {
    	String jsonValue = SerializationUtils.toJson(feeds);
    	AppData.setProperty(FEEDS + model, jsonValue);
    	if (StringUtil.isEmpty(AppData.getProperty(FEEDS))) {
    		AppData.setProperty(FEEDS, jsonValue);
    	} else {
    		List<APFeed> allFeeds = getFeedsData("");
    		allFeeds.addAll(feeds);
    		AppData.setProperty(FEEDS, SerializationUtils.toJson(allFeeds));
    	}
	}

    /**
     * Replaces the whole stored timeline list at once.
     */
    public static void setTimelines(ArrayList<APTimeline> temps) {
    	String jsonValue = SerializationUtils.toJson(temps);
    	AppData.setProperty(TIMELINES, jsonValue);
	}

    /**
     * Fills each feed's last-message time from its newest database entry, sorts the input in place
     * and returns that same list object.
     */
    public static ArrayList<APFeed> sortData(Context context, String model, ArrayList<APFeed> input) {
    	ArrayList<APFeed> result = new ArrayList<APFeed>();
    	APFeedDBHandler handler = APFeedDBHandler.init(context);
    	for (APFeed feed: input) {
    		Cursor cursor = handler.getLastEntryQuery(feed.getId());
    		int id = cursor.getColumnIndex("timestamp");
    		// A feed with no entries gets 0, so it sinks to the end of its group under the
    		// newest-first order.
    		feed.setLastMessageRecievedTimeStamp(cursor.moveToFirst() ? cursor.getLong(id) : 0);
    		cursor.close();
    	}
    	handler.close();
    	Collections.sort(input, new FeedRecencyComparator(model));
    	result = input;
    	return result;
    }
    
    /**
     * Holder version: stores the time as a decimal string extension, which HolderRecencyComparator
     * and createFeedFromHolder parse back, then sorts the input in place.
     */
    public static ArrayList<ImageHolder> sortData(Context context, String model, List<ImageHolder> input) {
    	ArrayList<ImageHolder> result = new ArrayList<ImageHolder>();
    	APFeedDBHandler handler = APFeedDBHandler.init(context);
    	for (ImageHolder holder: input) {
    		Cursor cursor = handler.getLastEntryQuery(holder.getImageId());
    		int id = cursor.getColumnIndex("timestamp");
    		holder.setExtension("last_message_recieved", String.valueOf(cursor.moveToFirst() ? cursor.getLong(id) : 0));
    		cursor.close();
    	}
    	Collections.sort(input, new HolderRecencyComparator(model));
    	// The input must be an ArrayList, because the same object is cast and returned.
    	result = (ArrayList<ImageHolder>) input;
    	handler.close();
    	return result;
    }
    
    /**
     * Holders are converted to feeds first, so each needs a numeric last_message_recieved
     * extension before the database value replaces it.
     */
    public static ArrayList<APFeed> sortData(Context context, List<ImageHolder> input, String model, boolean isFollowing) {
    	ArrayList<APFeed> temp = new ArrayList<APFeed>();
    	for (ImageHolder holder: input) {
    		temp.add(FeedUtil.createFeedFromHolder(holder));
    	}
    	return sortData(context, model, temp);
    }
}
