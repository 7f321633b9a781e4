/*
 * Loads the item a Player will play. loadItem fetches full channel or VOD data by id, and
 * onTaskComplete swaps in the loaded bean and checks for a preroll redirect. prepareStreamUrl then
 * resolves the stream before the player's onItemLoaded runs. Each step is asynchronous, resumes in
 * a listener and reads or replaces the shared playable field; loadItem must run first, since
 * onTaskComplete uses the loader it creates.
 */
package com.calletro.controller;

import android.net.Uri;

import com.calletro.loader.json.APChannelLoader;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.loader.string.APPrerollUrlLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.player.Player;
import com.calletro.player.StreamUrlParser;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.RedirectTrackerTask;

public class PlayerLoader implements AsyncTaskListener {

	String accountId;
    String broadcasterId;
	Player player;
	Playable playable;
    APChannelLoader channelLoader;
    APVodItemLoader vodItemLoader;
	
	public PlayerLoader(Player player){
		this(player, null);
	}
	
	public PlayerLoader(Player player, String broadcasterId) {
		this.player = player;
		accountId = AppData.getProperty("accountId");
        // A null or empty broadcaster id falls back to the configured broadcasterId property.
        this.broadcasterId = StringUtil.isEmpty(broadcasterId) ? AppData.getProperty("broadcasterId") : broadcasterId;
	}
	
	private void handlePreroll(Playable playable) {
		
		//check if we have a link for preroll
		String prerollUrlTag = playable.getPrerollVideoURL();
		// The redirect lookup runs only with both a preroll tag and the useRedirectForVideoPreroll
		// flag; otherwise stream preparation follows at once.
		if (!StringUtil.isEmpty(prerollUrlTag) && AppData.getBooleanProperty("useRedirectForVideoPreroll")) {
        	APPrerollUrlLoader loader = new APPrerollUrlLoader(new PrerollUrlListener(), prerollUrlTag);
        	loader.loadUrls();
        	
		} else { //continue
			prepareStreamUrl();
		}
	}

	@Override
	public void handleException(Exception e) {
		// A player that is absent or finishing gets no error dialog.
		if(player != null && !player.isFinishing()) {
			player.showMediaErroDialog(0, 0);
		}
	}

	public void loadItem(){
    	String id = player.getItemId();    	
    	// The playable's type picks the loader; other types go straight to the player without a
    	// server load.
    	playable = player.getPlayable();    	

    	// obtain the playable item
    	
    	if(playable instanceof APChannel){
    		channelLoader = new APChannelLoader(this, id, accountId, broadcasterId);
    		channelLoader.loadBean();
    	}
    	else if(playable instanceof APVodItem){    		
    		vodItemLoader = new APVodItemLoader(this, id, accountId, broadcasterId);
    		vodItemLoader.loadBean();
    	}
    	else player.onItemLoaded(playable);
	}

	@Override
	public void onTaskComplete(Object result) {
    	// Tests the type of the playable loadItem saw, which matches the loader it created.
    	if(playable instanceof APChannel){
    		playable = channelLoader.getBean();
    	}
    	else if(playable instanceof APVodItem){    		
    		playable = vodItemLoader.getBean();
    	}
		
		handlePreroll(playable);
	}

	@Override
	public void onTaskStart() {
		
	}
	
	protected void prepareStreamUrl() {
		
		String prerollUrl = playable.getPrerollVideoURL();

		//live
		//in order to use the ap_parse media id for preroll, a marker is added ap_parse=true in its url
		if (playable instanceof APChannel && !StringUtil.isEmpty(prerollUrl) 
				&& prerollUrl.contains("ap_parse=true")) {
			// For example, a preroll url ending in ?ap_parse=true&ap_parse_param=123 gives mediaId
			// 123.
			Uri prerollUri = Uri.parse(prerollUrl);
			String mediaId = prerollUri.getQueryParameter("ap_parse_param");
			StreamUrlParser parse = new StreamUrlParser((APChannel) playable, new ItemLoadedListener(this));
			parse.execute(prerollUrl, mediaId);
		}
		//vod
		else if(playable instanceof APVodItem){ 
			if(AppData.getBooleanProperty("usePlayerFollowRedirect")){
				//check if we have a redirect link we need to follow and save the final url
				
				final APVodItem vodItem = (APVodItem) playable;
				new RedirectTrackerTask(new RedirectUrlListener(this, vodItem)).execute(vodItem.getStream_url());
				
			} else { //nothing to do
				player.onItemLoaded(playable);
			}
		}
	}

	/**
	 * Listener for preroll url request
	 * */
	private class PrerollUrlListener implements AsyncTaskListener {

    	@Override
		public void onTaskStart() {
		}
		
    	@Override
    	public void onTaskComplete(Object result){
    		onPrerollUrlLoaded((String) result);
    	}
    	
    	/**
    	 * Only a VOD item stores the resolved preroll url; a channel keeps its tag, which
    	 * prepareStreamUrl then checks for the ap_parse marker.
    	 */
    	public void onPrerollUrlLoaded(String prerollUrl) { 
    		if (playable instanceof APVodItem) {
    			((APVodItem) playable).setPreroll_url(prerollUrl);
    		}
    		
    		prepareStreamUrl();
    	}

		@Override
		public void handleException(Exception e) {
			
			// On failure the VOD preroll is cleared rather than left as the unresolved tag, and
			// loading continues.
			if (playable instanceof APVodItem) {
    			((APVodItem) playable).setPreroll_url(null);
    		}
			
			prepareStreamUrl();
		}
    	
    }
}
