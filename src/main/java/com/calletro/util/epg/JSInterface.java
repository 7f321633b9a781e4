/*
 * Connects JavaScript running in a WebView to native Android actions. getInstance builds the
 * bridge, exposes it to the page under INTERFACE_NAME, installs a chrome client and creates the
 * message handler. The page then calls handleCommand with a command name and a JSON options
 * string, and the command name picks one handler method. A handler either acts directly (starting
 * intents, logging analytics, registering push tags), posts a typed message to the handler through
 * postMessage, or answers the page through callJavaScriptCallback with a string payload. Every
 * path shares context, webView and handler, and the last two are set only by getInstance or the
 * copying constructor, so one of those must run before commands arrive.
 */
package com.calletro.util.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.activities.UGCActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.model.APURLPlayable;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;
import com.calletro.util.googleplus.APGooglePlusUtil;
import com.calletro.util.push.PushCallbackArgument;
import com.calletro.util.push.PushWithTagManager;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.share.ShareUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.Toaster;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple wrapper class for communicating between javascript and native code in a web view. 
 * 
 *  javascript to ClientInterface command style: "cmd_name","params"
 *  params should be a json object which gets parsed inside 
 *
 */
public class JSInterface {
	/**
	 * addJavascriptInterface exposes the object as a global under this name, so the page reaches
	 * it as ClientInterface.handleCommand(cmd, options).
	 */
	public static final String INTERFACE_NAME = "ClientInterface";
	protected WebView webView;
	protected Context context;
	/**
	 * Receives the typed requests built by postMessage; getInstance fills it from
	 * getDefaultHandler, and it stays null when only the Context constructor is used.
	 */
	protected Handler handler;
	static final String TAG = JSInterface.class.getSimpleName();
	/**
	 * Screen density from OSUtil, reported unchanged in both screen parameter strings.
	 */
	protected float density;
	/**
	 * A value below zero means not yet measured; calculateViewSize fills negative sizes and keeps
	 * non-negative ones, so a preset width or height survives.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Recomputed on every calculateViewSize call and written into the screen parameter strings
	 * through its toString.
	 */
	OSUtil.ScreenSizes physicalSize = null;
	/**
	 * Only handleMorpheusUser reads this, to store user properties and the IP address.
	 */
	AnalyticsStorage analyticsStorage = null;

	
	//Msg types
	public static final int SET_EPG_FRAME 		= 0x01;
	public static final int OPEN_FACEBOOK 		= 0x02;
	public static final int TOGGLE_FAVORITES 	= 0x03;
	public static final int CLICK_THROUGH 		= 0x04;
	public static final int GET_FB_TOKEN 		= 0x05;
	public static final int IS_FB_TOKEN_VALID	= 0x06;
	public static final int TWEET				= 0x07;
	public static final int TOGGLE_FB_POSTS		= 0x08;
	public static final int TOGGLE_FB_CHAT		= 0x09;
	public static final int SCREEN_ON		= 0x0a;
	public static final int SCREEN_OFF		= 0x0b;
	public static final int LAUNCH_WEBVIEW	= 0x0c;
	public static final int DISMISS_WEBVIEW	= 0x0d;
	public static final int TELL_A_FRIEND = 0x00;

	/**
	 * A command such as "push.registerTags" goes to handlePushCommands with this prefix stripped,
	 * leaving "registerTags".
	 */
	private static final String pushPrefix = "push.";
	
	private static final String CALLBACK_PREFIX = "javascript:jQuery.calletro.core.run_callback";

	/**
	 * Payload of LAUNCH_WEBVIEW, built in handlePostNotification from the APEPGURLPathKey and
	 * portrait flag of the page's options.
	 */
	public static class JSIntefaceOpenWebViewObject
	{
		public String url;
		public boolean isPortrait;
	}

	/**
	 * One payload type shared by many message codes, and each sender fills only its own fields:
	 * SET_EPG_FRAME uses left, top, animate, duration and callback; TWEET uses originalTweet;
	 * TOGGLE_FAVORITES uses isAdded; OPEN_FACEBOOK uses name, description, caption, link and
	 * picture; the Facebook toggles use objectId.
	 */
	public static class JSIntefaceMessage
	{
		public String callback;
		public int top;
		public int left;
		public boolean animate;
		public int duration;
		public boolean isAdded;
		public String subject;
		public String body;
		public String name;
		public String description;
		public String caption;
		public String picture;
		public String link;
		public String originalTweet;
		public String objectId;
		public boolean forced;
	}
	
	/**
	 * override chrome client so we can retrieve console messages from web view 
	 *
	 */
	private class JSInterfaceChromeClient extends WebChromeClient
	{
		/**
		 * Once true, later progress events skip the view lookup, so the progress bar is hidden at
		 * most once for each client.
		 */
		boolean progressBarHidden = false;
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			String message = consoleMessage.message();
			Log.d(TAG, "Console Message: " + message);
			
			// Console output doubles as a command channel: a message that is a URL scheme is
			// handled natively, and if that succeeds while the context is an Activity the activity
			// finishes.
			if(UrlSchemeUtil.isUrlScheme(message)) {
				boolean success = UrlSchemeUtil.handleInternalUrlScheme(context, message);
				if(success && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
			
			// Returning true tells the WebView the message was handled by the client.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Uses the outer webView field rather than the view argument, so the progress bar is
			// looked up beside the WebView passed to getInstance.
			ViewParent parent = webView.getParent();
			
			if (!progressBarHidden && parent != null) {
				if (parent instanceof ViewGroup) {
					// Progress runs from 0 to 100; a report of 30 hides the bar, while 25 or below
					// leaves it visible.
					if (newProgress > 25) {
						View for_removal = ((ViewGroup)parent).findViewById(OSUtil.getResourceId("progressbar"));
						if(for_removal != null) {
							for_removal.setVisibility(View.GONE);
						}
						// Set even when no progress bar view was found, which stops any further
						// lookups for this page client.
						progressBarHidden = true;
					}
				}
			}
		}
	}
	
	/**
	 * Builds the handler that postMessage feeds, from the caller's callback, the context and the
	 * WebView.
	 */
	private static Handler getDefaultHandler(Context context, Handler.Callback hm, WebView w)
	{
		return new JSInterfaceHandler(hm, context, w);
	}
	
	/**
	 * Factory that wires a new bridge to the WebView; the caller's callback ends up receiving the
	 * messages from postMessage, so commands that post messages work only on instances made here
	 * or copied from one.
	 */
	public static JSInterface getInstance(Context context, WebView webView, final Handler.Callback callback) 
	{
		// The constructor sets only the context and performs injection; the WebView, density and
		// size sentinels are filled in afterwards.
		JSInterface jsi = new JSInterface(context);
		jsi.context = context;
		jsi.webView = webView;
		jsi.density = OSUtil.getScreenDensity(jsi.context);
		// The -1 values make the first calculateViewSize call measure the real screen.
		jsi.screenWidth = -1;
		jsi.screenHeight = -1;
		// Only methods marked @JavascriptInterface, here handleCommand and the two-argument
		// callJavaScriptCallback, can be called from the page on current Android versions.
		webView.addJavascriptInterface(jsi, INTERFACE_NAME);

		// The inner-class instance needs jsi as its outer object so the chrome client can reach
		// its context and webView.
		webView.setWebChromeClient(jsi.new JSInterfaceChromeClient());

		Log.d("JsInterface", "jsInterface");
		jsi.handler = JSInterface.getDefaultHandler(context, callback, webView);

		return jsi;
	}
	
	public JSInterface(Context context)
	{
		this.context = context;
        // The application object must be a CustomApplication, otherwise this cast throws
        // ClassCastException.
        CustomApplication cApp = (CustomApplication) context.getApplicationContext();
        cApp.getAppComponent().inject(this);
	}
	
	/**
	 * Copies the shared wiring of an existing bridge, its context, view, handler, density and
	 * sizes, but not physicalSize, which calculateViewSize recomputes anyway.
	 */
	public JSInterface(JSInterface jsiFactory)
	{
		this.context = jsiFactory.context;
		this.webView = jsiFactory.webView;
		this.handler = jsiFactory.handler;
		this.density = jsiFactory.density;
		this.screenWidth = jsiFactory.screenWidth;
		this.screenHeight = jsiFactory.screenHeight;

        CustomApplication cApp = (CustomApplication) context.getApplicationContext();
        cApp.getAppComponent().inject(this);
	}
	
	/**
	 * A null array gives an empty list, and an element whose getString throws is skipped after its
	 * stack trace is printed, so the result can be shorter than the array.
	 */
	private ArrayList<String> convertJSONArrayToArrayList(JSONArray jsonArray)
	{
		ArrayList<String> list = new ArrayList<String>();
		if(jsonArray != null) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++){
				try {
					list.add(jsonArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return list;
	}
	
	 private void alert(JSONObject params) throws JSONException
	 {
		 // A missing "msg" key throws JSONException, which handleCommand catches and logs, so no
		 // toast appears.
		 final String theText = params.getString("msg");
		 // Calls from the page arrive on a WebView background thread, so an Activity context moves
		 // the toast to its UI thread.
		 if (context instanceof Activity) {
			 ((Activity) context).runOnUiThread(new ToastRunnable(this, theText));
			 
		 } else {
			 Toaster.toast(context, theText);
		 }
	 }
	 
	 private void calculateViewSize()
	 {
		 if (context instanceof Activity) {
			 // An Activity context measures the activity's display height; any other context falls
			 // back to the full screen height.
			 screenHeight = screenHeight < 0 ? OSUtil.getActivityDisplayHeight((Activity) context) : screenHeight;
		 } else {
			 screenHeight = screenHeight < 0 ? OSUtil.getScreenHeight(context) : screenHeight;
		 }
		 
		 screenWidth = screenWidth < 0 ? OSUtil.getScreenWidth(context) : screenWidth;
		 
		 physicalSize = OSUtil.getScreenSize(context);
	 }

	/**
	 * 
	 * @param callbackName name of the callback function
	 */
	public void callJavaScriptCallback(final String callbackName) {  
		callJavaScriptCallback(callbackName, null);
	}
	
	
	/**
	 * Runs the named JavaScript callback with the given params on the UI thread.
	 */
	@JavascriptInterface
	public void callJavaScriptCallback(final String callbackName, final String params) {  
		Log.d(TAG, "callJavaScriptCallback: " + callbackName);
		// Both branches end on the UI thread, where WebView calls must run: through the Activity
		// when there is one, otherwise through the WebView's own message queue.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new JavaScriptCallbackRunnable(this, params, callbackName));
		} else {
			webView.post(new JavaScriptCallbackRunnable(this, params, callbackName));
		}
	}

	/**
	 * Flattens a JSON object to string values: a nested object becomes a Map whose toString is
	 * used, so {"a":{"b":1}} maps "a" to "{b=1}", and an array such as [1,2] keeps its JSON text
	 * "[1,2]".
	 */
	public static Map<String, String> toMap(JSONObject jsonObject)  throws JSONException {

        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = jsonObject.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.get(key);

            if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value.toString());
        }

        return map;
    }
	
	/**
	 * 
	 * @return params string passed to JavaScript callback.
	 */
	public String getScreenParams()
	{
		// With density 2.0, width 1080 and height 1920 this gives
		// "&density=2.0&screenWidth=1080&screenHeight=1920&physicalSize=" followed by the screen
		// size's toString.
		calculateViewSize();
		return "&density=" + density + "&screenWidth=" + screenWidth + "&screenHeight=" + screenHeight + "&physicalSize=" + physicalSize; 
	}
	
	/**
	 * 
	 * @return JSON string
	 */
	public String getScreenParamsDictionary()
	{
		calculateViewSize();
		// Uses single-quoted keys, so the result is a JavaScript object literal rather than strict
		// JSON, for example {'density':2.0,'width':1080,'height':1920,'physicalSize':...}.
		return "{'density':" + density + ",'width':" + screenWidth + ",'height':" + screenHeight + ",'physicalSize':" + physicalSize + "}"; 
	}
	
	/**
	 * Each value is placed inside single quotes as it stands, giving a literal with the keys
	 * token, expiration, status, permissions and appId.
	 */
	final String createParamsForFBTokenCallback(String token, String expirationDate, String status, String permissions, String appId){
		return "{'token':'" + token + "','expiration':'" + expirationDate + "','status':'" + status + "','permissions':'" + permissions + "','appId':'" + appId + "'}";
	}
	
	/**
	 * Reads the current Facebook access token and always reports status "1" along with its token
	 * and expiry date.
	 */
	final void handleFBRequest(String permissions, String callback, String appId){
		AccessToken token = AccessToken.getCurrentAccessToken();
		String status = "1";
		String params = createParamsForFBTokenCallback(token.getToken(), token.getExpires().toString(), status, permissions, appId);
		callJavaScriptCallback(callback, params);
	}
	/**
	 * Handle commands from the webView JavaScript layer.
	 */
	@JavascriptInterface
	public void handleCommand(String cmd, String options)
	{
		// The options string must parse as a JSON object; a parse error or any exception from a
		// handler is caught below and only logged, so the page gets no callback in that case.
		Log.d(TAG, "cmd:" + cmd + "\noptions: " + options);
		try {
			JSONObject params = new JSONObject(options);
			
			//if we have a push command
			if (cmd != null && cmd.startsWith(pushPrefix)) {
				int prefixLen = pushPrefix.length();
				// A bare "push." with nothing after the prefix is ignored.
				if (cmd.length() > prefixLen) {
					handlePushCommands(cmd.substring(prefixLen), params);
				}
			} else if ("tellAfriend".equals(cmd)) {
				tellAfriend(params);
			} else if ("post_notification".equals(cmd)) {
				handlePostNotification(params);
			} else if ("stop".equals(cmd)) {
				// "stop" closes the screen only when the context is an Activity and is ignored
				// otherwise.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			} else if ("dismiss_timed_webvc".equals(cmd)) {
				// Asks the message handler to dismiss the timed web view; no payload is needed.
				postMessage(DISMISS_WEBVIEW, null);
			} else if ("set_analytics_enabled".equals(cmd)) {
				handleSetAnalticsEnabledCommand(params);
			} else if ("is_analytics_enabled".equals(cmd)) {
				handleIsAnalyticsEnabledCommand(params);
			} else if ("reloadVideo".equals(cmd)) {
				
			} else if ("setEPGFrame".equals(cmd)) {
				setEPGFrame(params);
			} else if ("alert".equals(cmd)) {
				alert(params);
			} else if ("GetViewportSize".equals(cmd)) {
				getViewportSize(params);
			} else if ("androidClickThrough".equals(cmd)) {
				handleClickThrough(params);
			} else if ("APFacebookAskForToken".equalsIgnoreCase(cmd)) {
				handleFBTokenCommand(params);
			} else if ("apfacebookissessionvalid".equalsIgnoreCase(cmd)) {
				handleIsFBTokenValidCommand(params);
			} else if ("tweet".equalsIgnoreCase(cmd)) {
				handleTweet(params);
			} else if ("start_take_over_activity".equals(cmd)) {
				handleTakeover(params);
			} else if ("collect_and_mail_ugc".equals(cmd)) {
				handleUGC(params);
			} else if ("google_plus_share".equals(cmd)) {
				handleToggleGPlusShare(params);
			} else if ("keep_screen_on".equals(cmd)) {
				handleKeepScreenOn(params);
			} else if ("AchievementUserAction".equals(cmd))
			{
				handleAchievementUserAction(params);
			}  else if ("MorpheusEvent".equalsIgnoreCase(cmd))
			{
				handleMorpheusEvent(params);
			} else if ("MorpheusUser".equalsIgnoreCase(cmd)) {
				handleMorpheusUser(params);
			} else if ("play_video_native".equalsIgnoreCase(cmd)) {
				playThinVideo(params);
			} else if ("native_share".equalsIgnoreCase(cmd)) {
				shareNative(params);
			} else if ("APGetUUID".equalsIgnoreCase(cmd)) {
				handleGetUuidCommand(params);
			} 
		} catch (Exception e) {
			Log.w(TAG, "Failed to parse cmd:" + cmd + "\n options: " + options);
		}
	}

	private void handleKeepScreenOn(JSONObject params) throws JSONException {
        // The "keep" value is read as a string, so "true" in any case posts SCREEN_ON and anything
        // else posts SCREEN_OFF; a missing key throws and nothing is posted.
        boolean keep_screen_on = Boolean.parseBoolean(params.getString("keep"));
        int msg_type = keep_screen_on ? SCREEN_ON : SCREEN_OFF;
        JSIntefaceMessage msg = new JSIntefaceMessage();
        postMessage(msg_type, msg);
    }

    private void handleUGC(JSONObject params) throws JSONException {
        // Hands the whole options object, serialized back to text, to the UGC screen.
        UGCActivity.startUGCActivity(context, params.toString());
    }

    private void handleTakeover(JSONObject params) {
        // Maps the page's options straight onto a TakeoverEvent.
        TakeoverEvent event = SerializationUtils.fromJson(params.toString(), TakeoverEvent.class);

        // An event with no start time or a start time already past is launched now; a future event
        // is logged and dropped, not scheduled, and the WebView's context must be an Activity for
        // the cast to succeed.
        if (event.getStartsAt() == null || event.getStartsAt().before(new Date())) {
            TakeoverManager.handleTakeoverEvent((Activity) webView.getContext(), event);
        } else {
            Log.w(TAG, "Future Takeover event not launched");
        }
    }

    /**
     * Handles push commands
     * invokes the proper push commands according to the command received in the cmd string.
     * For an unknown command, a PushCallbackArgument Json object with an error description
     * is passed to the callback.
     */
    private void handlePushCommands(String cmd, JSONObject params) {
        // optString gives "" for a missing key, so callback_name, tags and providers never throw
        // here.
        final String callback = params.optString("callback_name");
        //NOTE: expecting comma delimited lists.
        ArrayList<String> tags = StringUtil.parseToArrayList(params.optString("tags"), ",");
        List<String> providers = StringUtil.parseToArrayList(params.optString("providers"), ",");

        // Subcommand names are compared ignoring case.
        if ("registerTags".equalsIgnoreCase(cmd)) {
            handleTagsRegistrationAction(tags, providers, callback);

        } else if ("unregisterTags".equalsIgnoreCase(cmd)) {
            handleTagsUnRegistrationAction(tags, providers, callback);

        } else if ("getAppTagsList".equalsIgnoreCase(cmd)) {
            // No action for this command.
        } else if ("getDeviceTagsList".equalsIgnoreCase(cmd)) {
            handleGetDeviceTags(providers, callback);
        } else {
            // Any other subcommand answers the callback with a PushCallbackArgument carrying the
            // error text "unknown command".
            PushCallbackArgument argument = new PushCallbackArgument();
            argument.setErrorMessage("unknown command");
            final String params_json = argument.toJson();
            callJavaScriptCallback(callback, params_json);
        }
    }

    private void handleTagsRegistrationAction(ArrayList<String> tags, List<String> providers, String callback) {
        // For each provider name, the tags are registered twice, once through PushManager plugins
        // and once through PushWithTagManager, each with its own listener carrying the same
        // callback name.
        for (String plugin : providers) {

            PushPluginsType pluginType = PushPluginsType.getType(plugin);

			PushTagRegistrationListener pushManagerListener = new PushTagRegistrationListener(this, callback);
            // The application context is used here, so registration does not depend on the
            // activity that hosts the page.
            PushManager.addTagToPlugins(CustomApplication.getAppContext(), pluginType, tags, pushManagerListener);

            // PushWithTags case
            MelrerelRegistrationListener melrerelRegistrationListener = new MelrerelRegistrationListener(this, callback);
            PushWithTagManager.register(tags, melrerelRegistrationListener, pluginType);
        }
    }

    /**
     * call unregisterFromTags for every provider listed in 'providers'
     */
    private void handleTagsUnRegistrationAction(final ArrayList<String> tags, List<String> providers, final String callback) {
        // Mirrors handleTagsRegistrationAction: each provider removes the tags through both
        // PushManager and PushWithTagManager.
        for (final String plugin : providers) {

            PushPluginsType pluginsType = PushPluginsType.getType(plugin);

			PushTagUnregistrationListener pushTagUnregistrationListener = new PushTagUnregistrationListener(this, callback);
            PushManager.removeTagToPlugins(CustomApplication.getAppContext(), pluginsType, tags, pushTagUnregistrationListener);

            //PushWithTags case
            MelrerelUnregistrationListener pushWithTagUnregistrationListener = new MelrerelUnregistrationListener(this, callback);
            PushWithTagManager.unRegister(tags, pushWithTagUnregistrationListener, pluginsType);
        }
    }

    /**
     * Requests the device tag list from every provider listed in 'providers'.
     */
    private void handleGetDeviceTags(List<String> providers, String callback) {
        // Each provider is asked for its device tags through both mechanisms, with separate
        // listeners that both carry the page's callback.
        for (String plugin : providers) {

            PushManager.getPluginTagList(CustomApplication.getAppContext(), PushPluginsType.getType(plugin), new PushTagLoadedListener(this, callback));
            //PushWithTags case
            PushWithTagManager.getDeviceTagList(PushPluginsType.getType(plugin), new PushTagsTaskListener(this, callback));
        }
    }
    
    private void handleIsFBTokenValidCommand(JSONObject params) throws JSONException
    {
    	// With an Activity the check runs on its UI thread; otherwise it runs on the calling
    	// thread and answers at once with "true" or "false".
    	if (context instanceof Activity) {
			 ((Activity) context).runOnUiThread(new FacebookTokenCheckRunnable(this, params));
		 } else {
        	boolean flag = FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance());
        	callJavaScriptCallback(params.getString("callback_name"), "" + flag);
		 }
    }

    private void handleFBTokenCommand(JSONObject params) throws JSONException {
        String appId = FacebookUtil.getCurrentFBAppId();
        String callback = params.getString("callback_name");
        // "forced" is required and compared as text, so only "true" in any case gives true.
        boolean forced = Boolean.valueOf(params.getString("forced"));
        handleFBTokenRequest(appId, callback, forced, PlayerFBPermissions.getInstance());
    }
    
    private void handleGetUuidCommand(JSONObject params) throws JSONException{
    	// The answer is a single-quoted literal such as {'uuid':'...'} holding the value from
    	// AISUtil.
    	callJavaScriptCallback(params.getString("callback_name"),"{'uuid':'"+AISUtil.getUUID()+"'}");
    }
    
    /**
     * Reached through post_notification with APToggleFacebookCommentsNotification;
     * facebook_object_id is required and becomes objectId.
     */
    private void handleToggleFBPosts(JSONObject params) throws JSONException {
        JSIntefaceMessage msg = new JSIntefaceMessage();
        msg.objectId = params.getString("facebook_object_id");
        postMessage(TOGGLE_FB_POSTS, msg);
    }

    private void handleToggleFBChat(JSONObject params) throws JSONException {
        JSIntefaceMessage msg = new JSIntefaceMessage();
        // chat_domain_key is optional; without it the message is still posted with objectId left
        // null.
        if (params != null && params.has("chat_domain_key")) {
            msg.objectId = params.getString("chat_domain_key");
        }
        postMessage(TOGGLE_FB_CHAT, msg);
    }
    
    private void handleIsAnalyticsEnabledCommand(JSONObject params) throws JSONException 
    {
		boolean isEnabled = AnalyticsAgentUtil.getInstance().getAnalyticsEnabled();
		// The page receives "true" or "false" as text.
		callJavaScriptCallback(params.getString("callback_name"), String.valueOf(isEnabled));
	}
    
    private void handleSetAnalticsEnabledCommand(JSONObject params) throws JSONException
    {
    	String analyticsEnabledStr = params.getString("analyticsEnabled"); 
    	// Any value other than "true" in any case turns analytics off.
    	boolean analyticsEnabled = Boolean.valueOf(analyticsEnabledStr);
    	setAnalyticsEnabled(analyticsEnabled);
    }
	
    private void handleToggleGPlusShare(JSONObject params) throws JSONException
    {
    	// Both "text" and "link" must be present, or the command fails before anything is posted.
    	String body = params.getString("text");
    	String url =  params.getString("link");
    	
    	APGooglePlusUtil.postOnGooglePlus(context, body, url);
    }
    
    private void handleTweet(JSONObject params) throws JSONException
    {
    	String body = params.getString("body");
    	String url =  params.getString("url");
    	String original_tweet = null;
    	
    	// A body of "Watch" with url "U" gives "Watch U"; an empty url leaves the body alone.
    	if(!StringUtil.isEmpty(url))
    	{
    		original_tweet = body + " " + url;
    	}
    	else
    	{
    		original_tweet = body;
    	}
    	
    	JSIntefaceMessage msg = new JSIntefaceMessage();
    	msg.originalTweet = original_tweet;
    	
    	postMessage(TWEET, msg); 
    }
    
	
	/**
	 * 
	 * 
	 * @param params required:
	 * top - int representing the upper left coordinate of the view frame
	 * left - int representing the upper left coordinate of the view frame
	 * animated - "1" if you want the view to be animated 
	 * duration - int string representing the duration of the animation.
	 * callback - name of javascript callback 
	 */	
	private void setEPGFrame(JSONObject params) throws JSONException
    {
    	JSIntefaceMessage msg = new JSIntefaceMessage();
    	// getInt also accepts numeric strings, because JSONObject converts them.
    	msg.left = params.getInt("left");
    	msg.top = params.getInt("top");
    	
    	Object isAnimated = params.get("animated");
    	// A numeric {"animated":1} therefore gives animate false.
    	msg.animate = "1".equals(isAnimated); //the flag is expected as the string "1", not as a real bool
    	// Duration is read as text and parsed; a value like "abc" throws NumberFormatException,
    	// which handleCommand catches, so no frame change is posted.
    	msg.duration = Integer.parseInt(params.getString("duration"));
    	// This command names its callback "callback", unlike the "callback_name" key most other
    	// commands use.
    	msg.callback  = params.getString("callback");

    	postMessage(SET_EPG_FRAME, msg);
    }
	
	private void getViewportSize(JSONObject params) throws JSONException
	{
        // The answer uses the same single-quoted screen literal as getScreenParamsDictionary,
        // measured at call time.
        final String callback = params.getString("callback");
        final String params_json = getScreenParamsDictionary();
        callJavaScriptCallback(callback, params_json);
	}
	
    /**
     * The options are ignored; an empty message with the CLICK_THROUGH code is posted.
     */
    public void handleClickThrough(JSONObject params)
    {
    	JSIntefaceMessage msg = new JSIntefaceMessage();
    	postMessage(CLICK_THROUGH, msg);
    }
    
    private void tellAfriend(JSONObject params) throws JSONException
    {        
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Subject and body are both required; the body is parsed as HTML into styled text before
        // being attached.
        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, params.getString("subject"));

        String text = params.getString("body");
        Spanned html_sanitized = Html.fromHtml(text);
        sendIntent.putExtra(Intent.EXTRA_TEXT, html_sanitized);
        
        context.startActivity(sendIntent);
        
        // Logged only after startActivity returns, so a failure to start the share screen skips
        // this event.
        AnalyticsAgentUtil.logEvent("Overlay Email Opened");
    }
    
    private void handleMorpheusEvent(JSONObject params) throws JSONException
    {
    	// Without an "event" object or its "key" the command returns without logging anything.
    	if (!params.has("event")) {
    		return;
    	}
    	JSONObject event_obj = params.getJSONObject("event");
    	if (!event_obj.has("key")) {
    		return;
    	}
    	Map<String, String> msg = null;
    	String key = event_obj.getString("key");
    	if (event_obj.has("properties")) {
    		// Re-parsing the text makes an independent copy, so handleSocialIds changes a copy and
    		// not params; it also accepts properties sent as a string holding JSON.
    		JSONObject properties = new JSONObject(event_obj.get("properties").toString());
    		handleSocialIds(properties);
	    	msg = toMap(properties);
    	}
    	// With no properties, msg stays null and the event is logged with its key alone.
    	AnalyticsAgentUtil.logEvent(key, msg);
    }

	// Handle Social Ids as following:
	// 1. If the social IDs have an ID value, create a property for each.
	// 2. Remove the SocialIds property.
    private void handleSocialIds(JSONObject properties)
			throws JSONException {
		// For {"SocialIDs":{"Facebook":{"ID":"42"}}} this adds "Facebook ID":"42" and then removes
		// SocialIDs; entries that are not objects or have no ID are skipped.
		if(properties.has("SocialIDs")) {
			JSONObject socialIds = properties.getJSONObject("SocialIDs");
			Iterator<String> socialIdsIterator = socialIds.keys();

			// Iterate over all social IDs.
			while (socialIdsIterator.hasNext()) {
				String key = socialIdsIterator.next();

				// Make sure the key points to a JSONObject.
				if (socialIds.get(key) instanceof JSONObject) {

					JSONObject socialId = (JSONObject) socialIds.get(key);

					// Make sure there is an ID value.
					if (socialId.has("ID")) {
						properties.put(key + " ID", socialId.get("ID"));
					}
				}
			}
			// Remove Social IDs property.
			properties.remove("SocialIDs");
		}
	}
    
    private void handleMorpheusUser(JSONObject params) throws JSONException, IllegalAccessException
    {
    	if (params.has("user")) {
    		JSONObject user = params.getJSONObject("user");
    		if (user.has("properties"))
    		{
    			// The double re-parse yields an independent copy of the user's properties before
    			// social IDs are flattened.
    			JSONObject properties = new JSONObject(new JSONObject(params.get("user").toString()).get("properties").toString());
    			handleSocialIds(properties);
    			analyticsStorage.setUserProperties(properties);
    		}
    	}
    	
    	// The IP address is handled apart from properties, so a user with only "ip" still stores
    	// it, under the "IP Address" key.
    	if (params.has("user") && params.getJSONObject("user").has("ip")) {
			String ip = params.getJSONObject("user").get("ip").toString();
			final JSONObject jsonObject = new JSONObject();
			// JSONObject.put returns the same object, so the stored value is the one-entry object
			// holding the address.
			analyticsStorage.setStandardProperties(jsonObject.put("IP Address", ip));
		}
    }
    
    protected void handleAchievementUserAction(JSONObject params)
    {
    	// optString gives "" for missing values, so the achievement call always receives non-null
    	// strings.
    	String action_name  = params.optString("actionName");
    	String arn = params.optString("arn");
    	String callback = params.optString("callback_name");
    	String points = params.optString("points");
    	
    	AchievementUserActionListener listener = new AchievementUserActionListener(this, callback);
    	AchievementCenterInterface.fireChallengeAction(arn, action_name, points, context, false, true, listener);
    }
    
    /**
     * Builds the page's answer with actionPoints and totalPoints as the given strings and
     * isSuccess as a boolean, serialized to JSON by SerializationUtils.
     */
    protected void handleAchievementUserActionResponse(String callback, String actionPoints, String totalPoints, boolean isSuccess){
    	Map<String, Object> callBackMap = new HashMap<String, Object>();
    	callBackMap.put("actionPoints", actionPoints);
    	callBackMap.put("totalPoints", totalPoints);
    	callBackMap.put("isSuccess", isSuccess);
    	
    	callJavaScriptCallback(callback, SerializationUtils.toJson(callBackMap));
    }
    
    private void handlePostNotification(JSONObject params) throws JSONException {
        // notification_name is required; an unrecognised name, or one of the two empty branches
        // below, does nothing.
        String action = params.getString("notification_name");
        String urlPathKey;
        if ("APEPGViewOpenExternalURLNotification".equals(action)) {
            urlPathKey = params.getString("APEPGURLPathKey");

            // An empty path opens no browser but is still logged as an opened external URL.
            if (!StringUtil.isEmpty(urlPathKey))
                OSUtil.launchBrowser(context, urlPathKey);

            HashMap<String, String> externalUrlMap = new HashMap<String, String>();
            externalUrlMap.put("URL Path", urlPathKey);
            AnalyticsAgentUtil.logEvent("External URL Opened", externalUrlMap);
        } else if ("APEPGViewOpenWebViewNotification".equals(action)) {
            urlPathKey = params.getString("APEPGURLPathKey");
            Map<String, String> eventProperties = new HashMap<String, String>();

            // An internal URL scheme is handled in place with no analytics; any other URL goes to
            // the handler to open in a web view.
            if(UrlSchemeUtil.isUrlScheme(urlPathKey)) {
                UrlSchemeUtil.handleInternalUrlScheme(context, urlPathKey);
            } else {
                JSIntefaceOpenWebViewObject openWebViewRequest = new JSIntefaceOpenWebViewObject();
                // getBoolean accepts true, false or the strings "true" and "false", and throws
                // when the key is missing, so nothing is posted.
                openWebViewRequest.isPortrait = params.getBoolean("APEPGViewOpenWebViewPortraitKey");
                openWebViewRequest.url = urlPathKey;

                postMessage(LAUNCH_WEBVIEW, openWebViewRequest);

                eventProperties.put("URL", urlPathKey);
                AnalyticsAgentUtil.logEvent("Overlay Ad Pressed", eventProperties);
            }
        } else if ("APFacebookOpenFeedNotification".equals(action)) {
            JSIntefaceMessage msg = new JSIntefaceMessage();
            // All five fields are required; a missing one throws before the Facebook message is
            // posted.
            msg.name = params.getString("name");
            msg.description = params.getString("description");
            msg.caption = params.getString("caption");
            msg.link = params.getString("link");
            msg.picture = params.getString("picture");
            postMessage(OPEN_FACEBOOK, msg);
        } else if ("APFavoriteDidAddNotification".equals(action)) {
            JSIntefaceMessage message = new JSIntefaceMessage();
            message.isAdded = true;
            postMessage(TOGGLE_FAVORITES, message);
        } else if ("APFavoriteDidRemoveNotification".equals(action)) {
            JSIntefaceMessage message = new JSIntefaceMessage();
            message.isAdded = false;
            postMessage(TOGGLE_FAVORITES, message);
        } else if ("APEPGViewSwitchChannelNotification".equals(action)) {

        } else if ("APEPGViewShowViewNotification".equals(action)) {

        } else if ("APShowMessageComposerNotification".equals(action)) {
            handleSMS(params);
        } else if ("APToggleFacebookCommentsNotification".equals(action)) {
            handleToggleFBPosts(params);
        } else if ("APToggleFacebookChatNotification".equals(action)) {
            handleToggleFBChat(params);
        } else if ("APUserParticipatedInPoll".equals(action)) {
            notifyPollParticipation(params);
        } else if ("APUserAnsweredQuestionCorrectly".equals(action)) {
            notifyQuestionAnsweredCorrectly(params);
        }
    }

    private void notifyQuestionAnsweredCorrectly(JSONObject params) {
        // Fires a message-broker notification of this type with no payload; the options are not
        // read.
        APMessageBroker.getInstance().fireNotificationsByType(268435471, null);
    }

    private void notifyPollParticipation(JSONObject params) {
        APMessageBroker.getInstance().fireNotificationsByType(268435472, null);
    }

    public void handleFBTokenRequest(final String appId, final String callback, final boolean forced, final APFBPermissions permissions)
    {
    	// The permissions are joined with commas, for example two permissions become "a,b", and
    	// passed to the listener together with the callback and app id.
    	String permissions_str = StringUtil.fromList(permissions.getAllPermissions(), ",");
    	// The context is cast to Activity, so this request needs a page hosted in an activity.
    	FacebookUtil.updateTokenIfNeeded((Activity)context,APPermissionsType.Player, new FacebookAuthListener(this, callback, appId, permissions_str));
    }
    
    public void handleSMS(JSONObject params) throws JSONException
    {
    	// Both keys are required; recipients "a,b" become "a;b", the separator the SMS URI scheme
    	// expects.
    	String recipients = params.getString("recipients");
    	String body = params.getString("body");
    	
    	//recipients of the text message are delimited with ,
    	if(!StringUtil.isEmpty(recipients))
    	{
    		recipients = recipients.replaceAll(",",";");
    	}
    	
    	Intent smsIntent = generateSendSMSIntent(recipients, body);
    	
    	// A failure to start the SMS screen is caught and only logged, which skips both the
    	// analytics event and the broker notification.
    	try
    	{
	    	context.startActivity(smsIntent);
	    	
	    	AnalyticsAgentUtil.logEvent("Overlay SMS Opened");	    	
	    	
	    	APMessageBroker.getInstance().fireNotificationsByType(268435476, null);	    	
    	}
    	catch(Throwable t)
    	{
    		Log.w(getClass().getSimpleName(), "Failed to open SMS options: " + params);
    	}
    
    }

    /**
     * Builds an sms intent
     *
     * @param recipients Recipients in a semicolon separated string in accordance to the sms uri scheme.
     *                   If this string is null or empty it will be ignored
     * @param body       the body of the sms, could be null or an empty string in order to imply no
     *                   body value
     */
    private Intent generateSendSMSIntent(String recipients, String body) {
        Intent smsIntent = null;

        // On API 19 and later a SENDTO intent with an "smsto:" URI is used; empty recipients give
        // just "smsto:".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Uri smsUri = Uri.parse("smsto:" + recipients);
            smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            smsIntent.putExtra("sms_body", body);
        } else {
            // Older versions use a VIEW intent typed for the messaging app and add address and
            // body only when they are non-empty.
            smsIntent = new Intent(Intent.ACTION_VIEW);

            if (!StringUtil.isEmpty(recipients)) {
                smsIntent.putExtra("address", recipients);
            }

            if (!StringUtil.isEmpty(body)) {
                smsIntent.putExtra("sms_body", body);
            }

            smsIntent.setType("vnd.android-dir/mms-sms");
        }

        return smsIntent;
    }

    public void playThinVideo(JSONObject params) throws JSONException
    {
    	// Without "video_url" the command does nothing.
    	boolean isFound = params.has("video_url");
    	if(isFound)
    	{
    		String videoUrl = params.getString("video_url");
    		String adUnitId = "";
    		String title = "";
    		String description = "";
    		String analyticsParamsString = "";
    		
    		// Optional fields default to ""; if reading one throws, it and any later fields keep
    		// that default.
    		try {
    			adUnitId = params.has("ad_unit_id") ? params.getString("ad_unit_id") : "";
    			title = params.has("title") ? params.getString("title"): "";
    			description = params.has("description") ? params.getString("description"): "";
    			analyticsParamsString = params.has("analytics_params") ? params.getString("analytics_params") : "";
    		} catch (Exception e) {
				APLogger.error(TAG, "playThinVideo - can't extract url params. error = " + e);
			}
    		
    		// An empty ad unit falls back by device type: tablets get the tablet preroll unless
    		// the shouldOverrideTabletBehavior property is set, and every other case gets the
    		// phone preroll.
    		if (StringUtil.isEmpty(adUnitId)) {
				if(OSUtil.isTablet() && !AppData.getBooleanProperty("shouldOverrideTabletBehavior")) {
					adUnitId = "preroll_android_tablet";
				} else {
					adUnitId = "preroll_android_phone";
				}
			}
    		// An empty or malformed analytics string gives an empty map, and the "VOD Type" entry
    		// is then added, replacing any value the page sent under that key.
    		Map<String, String> analyticsParams = extractAnalyicsParams(analyticsParamsString);
    		analyticsParams.put("VOD Type", "Embedded in Webview");
    		APURLPlayable playableItem = new APURLPlayable(videoUrl, title, description, analyticsParams);
    		
    		AdsConfiguration config = new AdsConfiguration();
    		config.setExtensionName(adUnitId);
    		
    		// The play event is logged before playback starts, with the same analytics parameters
    		// the playable item carries.
    		AnalyticsAgentUtil.logEvent("VOD Item: Play Was Triggered", playableItem.getAnalyticsParams());
    		VideoAdsUtil.playAdVideo(context, playableItem, -777, config);
    	}
    }
    
    /**
     * Extract analytics params map from json string
     */
    private Map<String, String> extractAnalyicsParams(String analyticsParamsString) {
    	// Each value is read with getString, so numbers and booleans are stored as their text; any
    	// parse error is logged and whatever was collected so far is returned.
    	Map<String, String> analyticsParams = new HashMap<String, String>();
    	try {
			JSONObject jsonObject = new JSONObject(analyticsParamsString);
			Iterator<String> keyIter = jsonObject.keys();
			while (keyIter.hasNext()) {
				String key = keyIter.next();
				analyticsParams.put(key, jsonObject.getString(key));
			}
		} catch (Exception e) {
			APLogger.error(TAG, "extractAnalyicsParams - can't extract analytics params. error = " + e);
		}
    	
    	return analyticsParams;
    }
    
    public void shareNative(JSONObject params) throws JSONException
    {
    	// Without "link_url" nothing is shared, and once it is present "title" is required too.
    	if (params.has("link_url")) {
    		String linkUrl = params.getString("link_url");
    		String title = params.getString("title");
    		
    		String dialogTitle = StringUtil.getTextFromKey("native_share_dialog_title");
    		String subject = StringUtil.getTextFromKey("native_share_subject_link");
    		String body = StringUtil.getTextFromKey("native_share_body_link"); 
    		String appName = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("app_name"));
    		
    		if(!StringUtil.isEmpty(subject)) {
        		// Templates receive the app name, title and link in that order, so a template "%s:
        		// %s %s" gives "App: Title Link".
        		subject = String.format(subject, appName, title, linkUrl);
    		} 
    		if(!StringUtil.isEmpty(body)) {
    			linkUrl = StringUtil.isEmpty(linkUrl) ? "" : linkUrl;
    			title = StringUtil.isEmpty(title) ? "" : title;
    			body = String.format(body, appName, title, linkUrl);
    		}
    		
    		// An empty subject or body template is passed through unformatted.
    		ShareUtils.share(context, dialogTitle, subject, body, null);
    	}
    }
    
    /**
     * Sets the enabled state of the analytics agents.
     * 
     * @param analyticsEnabled true in case of enabled analytics, false otherwise.
     */
    private void setAnalyticsEnabled(boolean analyticsEnabled) {
		// With an Activity the change runs on its UI thread; otherwise it is applied at once on
		// the calling thread.
		if (context instanceof Activity) {
			 ((Activity) context).runOnUiThread(new SetAnalyticsEnabledTask(this, analyticsEnabled));
		 } else {
			 AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(analyticsEnabled, context);
		 }
	}
    
    private void postMessage(int msg_type, Object msg)
    {
    	// The handler must already be set by getInstance or by the copying constructor.
    	Message message = this.handler.obtainMessage();
    	
    	message.what = msg_type;
    	message.obj = msg;
    	
    	// dispatchMessage runs the handler's callback right away on the calling thread, the
    	// JavaScript bridge thread, instead of placing the message on the handler's queue.
    	this.handler.dispatchMessage(message);
    }

	
}
