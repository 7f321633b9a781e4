package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.calletro.model.APAccount;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The intro screen's overlay: it plays the intro video, then shows the account's preloader, a web
 * page (account extension preloader_url) or a video (preloader_video_url), with a close button, for
 * preloader_exposure_time seconds. Without a preloader it finishes at once.
 */
public class ApplicationPreloader extends FrameLayout {

    PreloaderListener listener;
    APAccount account;
    Timer timer = new Timer();
    /**
     * Seconds the preloader stays before it closes by itself.
     */
    int exposureTime;
    Map<String, String> analyticsData = new HashMap<String, String>();
    View loadingIndicator;
    View closeButton;
    private WebView webView;
    private VideoView videoView;
    private boolean closed;

    public ApplicationPreloader(Context context) {
        super(context);
        init(context);
    }

    public ApplicationPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        videoView.setVisibility(View.GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        webView = new WebView(context);
        webView.setVisibility(View.GONE);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingIndicator = new ProgressBar(context);
        loadingIndicator.setVisibility(View.GONE);
        addView(loadingIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("X");
        close.setVisibility(View.GONE);
        close.setOnClickListener(new PreloaderClickListener(this));
        closeButton = close;
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setVisibility(View.GONE);
    }

    public void setListener(PreloaderListener listener) {
        this.listener = listener;
    }

    public void setAPAccount(APAccount account) {
        this.account = account;
    }

    /**
     * Plays the intro video; its end or error reaches the listener as onIntroVideoFinished.
     */
    public void showIntro(Uri videoUri) {
        setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new PreloaderVideoCompletionListener(this));
        videoView.setOnErrorListener(new PreloaderVideoErrorListener(this));
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    /**
     * Shows the account's preloader, or closes at once when the account has none.
     */
    public void loadView() {
        closed = false;
        timer.cancel();
        timer = new Timer();
        String url = (String) account.getExtension("preloader_url");
        String videoUrl = (String) account.getExtension("preloader_video_url");
        String exposure = (String) account.getExtension("preloader_exposure_time");
        exposureTime = StringUtil.isANumber(exposure) ? Integer.parseInt(exposure) : 0;
        try {
            if (StringUtil.isNotEmpty(url)) {
                analyticsData.put("Type", "Web");
                analyticsData.put("URL", url);
                setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ApplicationPreloaderWebClient(this));
                webView.loadUrl(url);
            } else if (StringUtil.isNotEmpty(videoUrl)) {
                analyticsData.put("Type", "Video");
                analyticsData.put("URL", videoUrl);
                setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setOnPreparedListener(new ApplicationPreloaderPreparedListener(this));
                // Without an error listener a playback error ends in onCompletion, which closes.
                videoView.setOnErrorListener(null);
                videoView.setOnCompletionListener(new PreloaderCompletionListener(this));
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.start();
                if (exposureTime > 0) {
                    timer.schedule(new PreloaderCloseTask(), exposureTime * 1000);
                }
            } else {
                closePreloader();
            }
        } catch (Exception e) {
            listener.handlePreloaderException(e);
            closePreloader();
        }
    }

    /**
     * Hides the preloader and reports onPreloaderFinish, once per loadView.
     */
    public void closePreloader() {
        if (closed) {
            return;
        }
        closed = true;
        timer.cancel();
        videoView.stopPlayback();
        // The page's late callbacks (onPageFinished after an error or a close) no longer reach it.
        webView.setWebViewClient(new WebViewClient());
        webView.stopLoading();
        setVisibility(View.GONE);
        listener.onPreloaderFinish();
    }

    /**
     * Ends the web page's exposure time.
     */
    class ExposureTimerTask extends TimerTask {
        @Override
        public void run() {
            new PreloaderCloseTask().run();
        }
    }

    /**
     * Closes the preloader on the UI thread.
     */
    class PreloaderCloseTask extends TimerTask {
        final ApplicationPreloader preloader = ApplicationPreloader.this;

        @Override
        public void run() {
            preloader.post(new PreloaderCloseRunnable(this));
        }
    }
}
