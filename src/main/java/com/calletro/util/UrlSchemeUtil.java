/*
 * Turns app deep-link URIs into actions. parseData reads the URI host as the action, and reads the
 * query, split by splitQuery, into a UrlScheme whose setData derives item type, ids and flags from
 * known keys. handleUrlSchemeData then asks a UrlSchemePolicyI about special schemes first, and
 * otherwise picks a single branch by action or item type and delegates the launch to the policy.
 * Helpers build a scheme string from query params, pick the link URI from an intent, and show
 * three informational timeline and feed dialogs.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calletro.activities.URLLauncherActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.facebook.applink.APPLink;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlSchemeUtil {
	/**
	 * Request codes for activities started for a result; the support mail branch below uses
	 * SUPPORT_MAIL_REQUEST_CODE.
	 */
	public static final int FEED_REQUEST_CODE = 335;
	public static final int SUPPORT_MAIL_REQUEST_CODE = 334;
	public static final int PLAYER_REQUEST_CODE = 333;
	public static final int CATEGORY_REQUEST_CODE = 336;
	public static final int CROSSMATES_REQUEST_CODE = 337;
	public static final int MEDIAITEM_PLAYER_CODE = 340;
	public static final int CONFETTI_REQUEST_CODE = 338;
	public static final int VALIDATION_REQUEST_CODE = 339;
	public static final int LAUNCH_BROWSER_REQUEST_CODE = 341;

	/**
	 * Query keys: START_POSITION and END_POSITION switch on snippet mode in setData, and
	 * LINK_TITLE supplies a link title.
	 */
	public static final String START_POSITION = "start_position";
	public static final String VALIDATION_FLOW_TYPE = "validation_flow_type";
	public static final String END_POSITION = "end_position";
	public static final String IS_SNIPPEST_MODE = "snippestMode";
	public static final String LINK_TITLE = "title";


	/**
	 * Fires the broker notification with the item type and episode wrapped in an
	 * EventParamsHolder, the same holder type whose episode showNoFeedActiveDialog reads.
	 */
	public static void NotifyURLSchemeHandled(UrlScheme.ItemType itemType, APEpisode activeEpisode) {
		APMessageBroker.getInstance().fireNotificationsByType(268435482, new EventParamsHolder(itemType, activeEpisode));
	}

	/**
	 * Uses the app-wide policy from APDynamicConfiguration and treats the link as not clicked.
	 */
	public static boolean handleUrlSchemeData(final Context context, UrlScheme schemeData, boolean isUserAction) {
		return handleUrlSchemeData(context, schemeData, APDynamicConfiguration.getUrlSchemePolicy(), isUserAction, false);
	}

	/**
	 * Branches are tried in order and only the first match runs, so the special-scheme check wins
	 * over everything, and the itemId fallback to the player runs only when no earlier action or
	 * type matched. Returns true when something was launched; tag registration, and Feed or
	 * CrossMates without a timeline, return false.
	 */
	public static boolean handleUrlSchemeData(final Context context, UrlScheme schemeData, UrlSchemePolicyI policy, boolean isUserAction, boolean isUrlSchemeClicked) {
		boolean isMediaOrFeedLaunched = false;
		// A missing original URI is checked as an empty string, so the policy never receives null
		// here.
		String origUriString = schemeData.originalUri != null ? schemeData.originalUri.toString() : "";
		if (policy.isSpecialUrlScheme(origUriString)) {
			isMediaOrFeedLaunched = policy.handleSpecialScheme(context, origUriString);
		} else if (UrlScheme.Action.Support.equals(schemeData.action) && schemeData.recipient != null && schemeData.recipient.length() > 0) {
			String recipient = schemeData.recipient;
			// The subject joins three localized parts and the app version with single spaces.
			String subject = StringUtil.getTextFromKey("suppurt_subject_1") + " " + StringUtil.getTextFromKey("suppurt_subject_2") + " " + StringUtil.getTextFromKey("suppurt_subject_3") + " " + OSUtil.getAppVersion(context);
			Intent launchUrlIntent = new Intent(context, URLLauncherActivity.class);
			launchUrlIntent.putExtra("type_string", 1);
			launchUrlIntent.putExtra("address", recipient);
			launchUrlIntent.putExtra("subject", subject);
			launchUrlIntent.putExtra("body", StringUtil.getTextFromKey("support_mail_body"));

			// startActivityForResult needs an Activity, so a user action requires context to be
			// one; other callers start the activity from the plain context.
			if (isUserAction) {
				((Activity) context).startActivityForResult(launchUrlIntent, SUPPORT_MAIL_REQUEST_CODE);
			} else {
				context.startActivity(launchUrlIntent);
			}
			isMediaOrFeedLaunched = true;
		} else if (UrlScheme.ItemType.Feed.equals(schemeData.itemType)) {
			// A feed link without a timeline is not handled further
			if (!StringUtil.isEmpty(schemeData.timelineid)) {
				policy.launchFeed(context, schemeData.timelineid, schemeData.isPreview);
				isMediaOrFeedLaunched = true;
			}
		} else if (UrlScheme.Action.register_to_tag.equals(schemeData.action) && schemeData.tag != null) {
			// The second argument is false to register and true to unregister the push tag.
			policy.registerToPushTag(schemeData.tag, false);
		} else if (UrlScheme.Action.unregister_to_tag.equals(schemeData.action) && schemeData.tag != null) {
			policy.registerToPushTag(schemeData.tag, true);
		} else if (UrlScheme.ItemType.AchievementPrize.equals(schemeData.itemType)) {
			policy.launchPrizeCategory(context, schemeData.itemId);
			isMediaOrFeedLaunched = true;
		} else if (UrlScheme.ItemType.CrossMates.equals(schemeData.itemType)) {
			// A crossmates link without a timeline is not handled further
			if (!StringUtil.isEmpty(schemeData.timelineid)) {
				policy.launchCrossMates(context, schemeData.timelineid, schemeData.eventid, schemeData.feedid, isUrlSchemeClicked);
				isMediaOrFeedLaunched = true;
			}
		} else if (UrlScheme.ItemType.Confetti.equals(schemeData.itemType)) {
			policy.launchConfetti(context, schemeData);
			isMediaOrFeedLaunched = true;
		} else if (UrlScheme.ItemType.Category.equals(schemeData.itemType)) {
			// The category branch returns whatever the policy reports instead of always true.
			isMediaOrFeedLaunched = policy.launchCategory(context, schemeData);
		} else if (UrlScheme.ItemType.LinkUrl.equals(schemeData.itemType) && !StringUtil.isEmpty(schemeData.linkUrl)) {
			// The title falls back from the scheme's own title param to a title query parameter
			// inside the link URL, which may still be null.
			String title = schemeData.data.get(LINK_TITLE);
			if (StringUtil.isEmpty(title)) {
				title = getTitleFromURL(schemeData.linkUrl);
			}
			// Boolean.valueOf gives true only for "true" in any letter case, so missing keys give
			// false.
			String isExternalBrowser = schemeData.data.get("external_and");
			String showHeader = schemeData.data.get("showcontext");
			policy.launchWebViewActivity(context, schemeData.linkUrl, Boolean.valueOf(isExternalBrowser), Boolean.valueOf(showHeader), title);
			isMediaOrFeedLaunched = true;
		} else if (UrlScheme.ItemType.NotificationAlert.equals(schemeData.itemType)) {
			String messageKey = schemeData.data.get("message_key");
			String buttonKey = schemeData.data.get("confirmation_key");
			policy.launchAlertDialogFragment(context, messageKey, buttonKey);
			isMediaOrFeedLaunched = true;
		} else if (UrlScheme.ItemType.StoreFront.equals(schemeData.itemType)) {
			policy.launchStoreFrontActivity(context);
			isMediaOrFeedLaunched = true;
		} else if (schemeData.itemId != null && schemeData.itemId.length() > 0) {
			isMediaOrFeedLaunched = policy.launchPlayer(context, schemeData, isUserAction);
		}
		return isMediaOrFeedLaunched;
	}

	/**
	 * Splits the raw query on & and on the first = of each pair. Keys stay percent-encoded while
	 * values are URL-decoded, a pair without = maps to an empty value, and a repeated key keeps
	 * its last value at its first position. Example: a=1&b&a=x%20y gives {a=x y, b=}. A null query
	 * gives an empty map.
	 */
	public static Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<>();
		String query = uri.getEncodedQuery();
		if (query != null) {
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				String key = pair;
				String value = "";
				int idx = pair.indexOf("=");
				if (idx >= 0) {
					key = pair.substring(0, idx);
					if (idx < pair.length()) {
						value = URLDecoder.decode(pair.substring(idx + 1));
					}
				}
				query_pairs.put(key, value);
			}
		}
		return query_pairs;
	}

	/**
	 * A URI is a scheme link when it starts with the configured url_scheme_prefix property or the
	 * current policy calls it special; null never is.
	 */
	public static boolean isUrlScheme(String uriString) {
		String schemePrefix = AppData.getProperty("url_scheme_prefix");
		return uriString != null && ((schemePrefix != null && uriString.startsWith(schemePrefix)) || APDynamicConfiguration.getUrlSchemePolicy().isSpecialUrlScheme(uriString));
	}

	/**
	 * Always returns a UrlScheme: a null URI leaves it empty, and a parse failure is only logged,
	 * keeping whatever fields were set before it.
	 */
	public static UrlScheme parseData(Uri uri) {
		UrlScheme schemeData = new UrlScheme();

		if (uri != null) {
			schemeData.originalUri = uri;
			try {
				schemeData.setAction(uri.getHost());
				schemeData.setData(splitQuery(uri));
			} catch (Exception e) {
				Log.d("UrlSchemeUtil", "Failded to parse data: " + uri);
			}
		}
		return schemeData;
	}

	/**
	 * Returns null when the URL has no title parameter.
	 */
	public static String getTitleFromURL(String givenURL) {
		Uri uriURL = Uri.parse(givenURL);
		return uriURL.getQueryParameter("title");
	}

	/**
	 * Links raised inside the app are treated as user actions, which requires context to be an
	 * Activity in the support branch.
	 */
	public static boolean handleInternalUrlScheme(Context context, String uriString) {
		boolean isMediaOrFeedLaunched = false;
		Uri uri = Uri.parse(uriString);
		UrlScheme schemeData = UrlSchemeUtil.parseData(uri);
		isMediaOrFeedLaunched = handleUrlSchemeData(context, schemeData, true);
		return isMediaOrFeedLaunched;
	}

	/**
	 * Each of these dialogs shows a localized message with a single close button that only
	 * dismisses it, and returns the dialog that builder.show created and displayed.
	 */
	public static AlertDialog showTimelineExceptionDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringUtil.getTextFromKey("timeline_exception")).setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new DismissDialogClickListener());
		return builder.show();
	}

	public static AlertDialog showNoActiveTimelineDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringUtil.getTextFromKey("timeline_not_live")).setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new DismissDialogListener());
		return builder.show();
	}

	/**
	 * The message depends on the episode carried in params; see getCorrectMessage.
	 */
	public static AlertDialog showNoFeedActiveDialog(Context context, EventParamsHolder params) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CharSequence correctTxt = getCorrectMessage(context, params);
		builder.setMessage(correctTxt).setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new CloseDialogClickListener());
		return builder.show();
	}

	/**
	 * Without params or an episode the message says there is no active episode. Otherwise it
	 * appends the episode start: as HH:mm when the start is today, or else as weekday, day/month
	 * and time in upper case, both formatted in the default locale.
	 */
	private static CharSequence getCorrectMessage(Context context, EventParamsHolder params) {
		String correctTxt;
		APEpisode activeEpisode = params != null ? params.episode : null;
		if (params == null || activeEpisode == null) {
			correctTxt = StringUtil.getTextFromKey("combined_feed_no_active_episode");
		}

		else {
			Date startsInDate = new Date(activeEpisode.getStartsInMilli());

			if (DateUtil.isDateToday(startsInDate)) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				correctTxt = StringUtil.getTextFromKey("combined_feed_active_episode_later_today") + " " + sdf.format(startsInDate).toString();
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("E dd/MM HH:mm");
				correctTxt = StringUtil.getTextFromKey("combined_feed_active_episode_later_this_week") + " " + sdf.format(startsInDate).toUpperCase().toString();
			}
		}
		return correctTxt;
	}

	/**
	 * Joins the action name and params as Action?k=v&k2=v2 without any encoding, then drops the
	 * last character; for example Play with {voditemid=7} gives Play?voditemid=7. With no params
	 * the trailing ? is dropped, leaving just the action name. When isBase64 is set, the whole
	 * string is Base64-encoded.
	 */
	public static String buildUrlSchemeForPublicPage(UrlScheme.Action action, Map<String, String> queryParams, boolean isBase64) {
		String uri = action.toString() + "?";

		for (Map.Entry<String, String> entry : queryParams.entrySet()) {
			uri += entry.getKey() + "=" + entry.getValue() + "&";
		}

		// Removes the trailing & after the last pair, or the ? when the map is empty.
		uri = uri.substring(0, uri.length() - 1);
		if (isBase64) {
			uri = HashUtil.fromStringToBase64(uri);
		}

		return uri;
	}

	/**
	 * Prefers the link URI that APPLink extracts from the intent, falling back to the intent's
	 * data URI.
	 */
	public static Uri getUrlSchemeData(Intent intent) {
		APPLink applink = new APPLink(intent);
		return applink.getUrlScheme() != null ? applink.getUrlScheme() : intent.getData();
	}

	/**
	 * Parsed deep-link state: fields stay null or false unless setAction or setData sets them, and
	 * data holds the query map as parsed.
	 */
	public static class UrlScheme {

		public boolean isSnippestMode = false;
		public String itemId;
		public String timelineid;
		public Action action;
		public String recipient;
		public String tag;
		public String feedid;
		public String itemExternalID;
		public String startPosition;
		public String endPosition;
		public ItemType itemType;
		public Uri originalUri;
		public String eventid;
		public String linkUrl;
		public HashMap<String, String> data;
		public String open_external;
		public String broadcasterIds;
		public boolean isPreview = false;
		public boolean isInternal = false;

		public enum Action {
			Play, Present, View, Support, register_to_tag, unregister_to_tag, PlayAll
		}

		public enum ItemType {
			Vod, Channel, Category, MAIL, Feed, CrossMates, AchievementPrize, tag, Confetti, LinkUrl, StoreFront, NotificationAlert
		}

		/**
		 * Matches the host against the action names ignoring case; an unknown or null host leaves
		 * action unchanged.
		 */
		public void setAction(String actionStr) {
			if (Action.Play.toString().equalsIgnoreCase(actionStr)) {
				action = Action.Play;
			} else if (Action.View.toString().equalsIgnoreCase(actionStr)) {
				action = Action.View;
			} else if (Action.Present.toString().equalsIgnoreCase(actionStr)) {
				action = Action.Present;
			} else if (Action.Support.toString().equalsIgnoreCase(actionStr)) {
				action = Action.Support;
			} else if (Action.register_to_tag.toString().equalsIgnoreCase(actionStr)) {
				action = Action.register_to_tag;
			} else if (Action.unregister_to_tag.toString().equalsIgnoreCase(actionStr)) {
				action = Action.unregister_to_tag;
			} else if (Action.PlayAll.toString().equalsIgnoreCase(actionStr)) {
				action = Action.PlayAll;
			}
		}

		/**
		 * Keys are compared case-sensitively except externalid and the Confetti, LinkUrl, WebUrl
		 * and NotificationAlert names; StoreFront must match exactly. Keys are visited in map
		 * order and the last key that sets itemType or itemId wins, so voditemid=5&categoryid=9
		 * ends as Category with itemId 9.
		 */
		public void setData(Map<String, String> queryParams) {
			data = (HashMap<String, String>) queryParams;
			for (String key : queryParams.keySet()) {
				if ("voditemid".equals(key) || "voditemids".equals(key)) {
					this.itemType = ItemType.Vod;
					this.itemId = queryParams.get(key);
				} else if ("externalid".equalsIgnoreCase(key)) {
					itemExternalID = queryParams.get(key);
				} else if ("categoryids".equals(key) || "categoryid".equals(key)) {
					this.itemType = ItemType.Category;
					this.itemId = queryParams.get(key);
				} else if ("channelid".equals(key)) {
					this.itemType = ItemType.Channel;
					this.itemId = queryParams.get(key);
				} else if ("recipient".equals(key)) {
					this.itemType = ItemType.MAIL;
					this.recipient = queryParams.get(key);
				} else if (START_POSITION.equals(key)) {
					this.isSnippestMode = true;
					this.startPosition = queryParams.get(key);
				} else if (END_POSITION.equals(key)) {
					this.isSnippestMode = true;
					this.endPosition = queryParams.get(key);
				} else if ("broadcasterids".equals(key)) {
					this.broadcasterIds = queryParams.get(key);
				} else if ("timelineid".equals(key) || "timeline_id".equals(key)) {
					this.timelineid = queryParams.get(key);
				} else if ("preview".equals(key)) {
					// Any value other than "true", ignoring case, makes isPreview false.
					isPreview = Boolean.parseBoolean(queryParams.get(key));
					Log.d("check", "setSchemeData is " + isPreview);

				}
				else if ("prizeid".equals(key)) {
					this.itemType = ItemType.AchievementPrize;
					this.itemId = queryParams.get(key);
				} else if ("eventid".equals(key) || "event_id".equals(key)) {
					this.eventid = queryParams.get(key);
				} else if ("feedid".equals(key) || "feed_id".equals(key)) {
					this.feedid = queryParams.get(key);
				} else if ("type".equals(key)) {
					// Only the exact lowercase values feed and crossmates set a type; any other
					// value leaves itemType as it was.
					if ("feed".equals(queryParams.get(key))) {
						this.itemType = ItemType.Feed;
					} else if ("crossmates".equals(queryParams.get(key))) {
						this.itemType = ItemType.CrossMates;
					}
				} else if ("tag".equals(key)) {
					this.itemType = ItemType.tag;
					this.tag = queryParams.get(key);
				}
				else if (ItemType.Confetti.toString().equalsIgnoreCase(key)) {
					ItemType type = this.itemType;
					this.itemType = ItemType.Confetti;
					this.itemId = queryParams.get(key);
				} else if (ItemType.LinkUrl.toString().equalsIgnoreCase(key)) {
					ItemType type = this.itemType;
					this.itemType = ItemType.LinkUrl;
					this.linkUrl = queryParams.get(key);
				} else if ("WebUrl".equalsIgnoreCase(key)) {
					ItemType type = this.itemType;
					this.itemType = ItemType.LinkUrl;
					this.linkUrl = queryParams.get(key);
				} else if (ItemType.NotificationAlert.toString().equalsIgnoreCase(key)) {
					ItemType type = this.itemType;
					this.itemType = ItemType.NotificationAlert;
					this.itemId = queryParams.get(key);
				} else if (ItemType.StoreFront.name().equals(key)) {
					this.itemType = ItemType.StoreFront;
				}

			}

		}
	}

	/**
	 * Builds the snippet query fragment without a leading ? or &; for example (10, 20) gives
	 * start_position=10&end_position=20.
	 */
	public static String addSnippestParams(int startPosition, int endPosition) {
		return START_POSITION + "=" + startPosition + "&" + END_POSITION + "=" + endPosition;
	}

	/**
	 * Pairs an item type with an episode for broker notifications; getCorrectMessage treats a null
	 * holder or a null episode as no active episode.
	 */
	public static class EventParamsHolder {
		public UrlScheme.ItemType itemType;
		public APEpisode episode;

		public EventParamsHolder(UrlScheme.ItemType type, APEpisode evnt) {
			this.itemType = type;
			this.episode = evnt;
		}
	}
}
