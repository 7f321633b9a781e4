package com.calletro.util.eventsuquence.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.OSUtil;
import com.calletro.util.epg.JSInterface;

/**
 * Sequenced event display. May be video, image or link.
 * Within it, other views may appear like share buttons or a close event button.
 *
 */
public class SequencedEventDisplay extends RelativeLayout {

	EventSequenceView eventsView;
	ImageLoader imageLoader;

	TextView eventTitle;
	TextView eventDescription;
	View eventPreviewContainer;
	ImageView preview;
	View playerBtn;
	protected WebView webview;
	protected JSInterface jsInterface;
	View closeButton;

	View facebookBtn;
	View twitterBtn;

	boolean hasEventDisplay = false;
	
	public SequencedEventDisplay(Context context) {
		this(context, null);
	}
	
	public SequencedEventDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	/**
	 * Loads a preview (img,video). The preview is loaded through an {@link ImageLoader} 
	 * but can receive notifications from it.
	 * 
	 * @param event - the sequenced event.
	 * @param isVideo - whether it is a video
	 */
	private void loadPreview(APSequencedEvent event, boolean isVideo) {
		ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(
				"", 
				event.getId(), 
				isVideo ? event.getPreview_image_url() : event.getImage_url());
		if (imageLoader != null) {
			imageLoader.cancel();
		}
		imageLoader = new ImageLoader(new PreviewLoadListener(this, isVideo, event), imageHolder);
		imageLoader.loadImages();
	}
	
	/**
	 * Loads a web page to a web view. Adds all the query parameters.
	 * @param event - the sequenced event.
	 */
	private void loadWebview(APSequencedEvent event) {
		webview.setVisibility(View.VISIBLE);
		String eventLink = event.getLinkUrl() + getScreenParams();
		webview.loadUrl(eventLink);
	}
	
	/**
	 * Clears this display - removes all components.
	 * This method should ALWAYS be called when removing the display.
	 * It cancels any pending tasks and loading operations
	 */
	public void clear() {
		setVisibility(View.GONE);
		
		if (imageLoader != null) {
			imageLoader.cancel();
		}

		if (eventTitle != null) {
			eventTitle.setText("");			
		}

		if (eventDescription != null) {
			eventDescription.setText("");			
		}
		
		if (closeButton != null) {
			closeButton.setVisibility(View.GONE);			
		}

		// hide the share buttons before closing the event.
		if (facebookBtn != null) {
			facebookBtn.setVisibility(View.GONE);
		}
		if (twitterBtn != null) {
			twitterBtn.setVisibility(View.GONE);
		}

		if (eventPreviewContainer != null) {
			// sets the container to GONE, also each image inside 
			// will be set to GONE
			eventPreviewContainer.setVisibility(View.GONE);			
		}

		if (playerBtn != null) {
			playerBtn.setVisibility(View.GONE);			
		}

		if (preview != null) {
			preview.setOnClickListener(null);
			preview.setImageDrawable(null);
		}
		
		if (webview != null) {
			webview.loadUrl("about:blank");
		}
		
		// mark we are not displaying 	
		hasEventDisplay = false;		
	}
	
	/**
	 * Closes an event.
	 * @param event - can be used to track this event.
	 */
	public void closeEvent(APSequencedEvent event) {
		clear();
	}

	/**
	 * Provides the query parameters for the screen.
	 */
	public String getScreenParams() {
		return "";
	}

	public boolean isDisplayingEvent() {
		return hasEventDisplay;
	}

	@Override
	protected void onFinishInflate() {
		updateChildrenViews();
	}

	/**
	 * Sets the given event to the view
	 * @param event - the sequenced event.
	 */
	public void setEvent(APSequencedEvent event) {
		APSequencedEvent.EventTypes type = event.getType();

		if (eventTitle != null) {
			eventTitle.setText(event.getName());			
		}

		if (eventDescription != null) {
			eventDescription.setText(event.getDescription());			
		}
		
		if (closeButton != null) {
			closeButton.setVisibility(View.GONE);			
		}
		
		if (eventPreviewContainer != null) {
			eventPreviewContainer.setVisibility(View.GONE);			
		}

		if (playerBtn != null) {
			playerBtn.setVisibility(View.GONE);			
		}

		if (preview != null) {
			preview.setVisibility(View.GONE);
		}
		
		if (webview != null) {
			webview.setVisibility(View.GONE);
		}
		
		//Show / Hide Facebook sharing
		if (facebookBtn != null) {
			facebookBtn.setVisibility(event.isFacebook_share() ? View.VISIBLE : View.GONE);
			
			if (event.isFacebook_share()) {
				facebookBtn.setOnClickListener(new FacebookShareClickListener(this, event));
			}
		}
		
		//Show / Hide Twitter sharing
		if (twitterBtn != null) {
			twitterBtn.setVisibility(event.isTwitter_share() ? View.VISIBLE : View.GONE);
			
			if (event.isTwitter_share()) {
				twitterBtn.setOnClickListener(new TwitterShareClickListener(this, event));
			}
		}
		
		// show the event display 
		setVisibility(View.VISIBLE);
		
		// if the duration of the event is 0, it means 
		// that the user must explicitly close the event display
		// so we show the close button
		if (event.getDuration() <= 0) {
			if (closeButton != null) {
				closeButton.setVisibility(View.VISIBLE);			
				closeButton.setOnClickListener(new CloseEventClickListener(this, event));
			}			
		}
		
		// load event
		if (APSequencedEvent.EventTypes.video.equals(type)) {
			loadPreview(event, true);
		} 
		else if (APSequencedEvent.EventTypes.image.equals(type)) {
			loadPreview(event, false);				
		} 
		else if (APSequencedEvent.EventTypes.questionnaire.equals(type)) {
			loadWebview(event);
		} 
		else {
			loadWebview(event);
		}
		
		hasEventDisplay = true;
		
	}

	public void setEventSequenceView(EventSequenceView eventsView) {
		this.eventsView = eventsView;
	}

	public void updateChildrenViews() {
		eventTitle = (TextView) findViewById(OSUtil.getResourceId("eventTitle"));
		eventDescription = (TextView) findViewById(OSUtil.getResourceId("eventDescription"));
        eventPreviewContainer = findViewById(OSUtil.getResourceId("eventPreviewContainer"));
		playerBtn = findViewById(OSUtil.getResourceId("playBtn"));       
		preview = (ImageView) findViewById(OSUtil
				.getResourceId("eventPreview"));
		
		webview = (WebView) findViewById(OSUtil
				.getResourceId("eventWebView"));	    

		if (webview != null) {
			webview.setBackgroundColor(0);
			WebSettings webSettings 						= webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLightTouchEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setUseWideViewPort(true);
			webview.setWebViewClient(new EventWebViewClient(this));
			jsInterface = JSInterface.getInstance(getContext(), webview, null);
		}
		
		closeButton = findViewById(OSUtil.getResourceId("closeButton"));
		facebookBtn = findViewById(OSUtil.getResourceId("facebookBtn"));
		twitterBtn = findViewById(OSUtil.getResourceId("twitterBtn"));	
	}

}
