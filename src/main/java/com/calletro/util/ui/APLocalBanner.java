package com.calletro.util.ui;

import android.app.Activity;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.banner.APLocalBannerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The older rotating banner: shows the loaded images of its holders in turn, one per refresh
 * period, and hands a click on to the click callback with the holder shown.
 */
public class APLocalBanner extends ImageView {

    private final Activity activity;
    private final List<ImageLoader.ImageHolder> holders;
    private final int refreshRate;
    private int position;
    private Timer timer;
    APLocalBannerView.OnClickCallback clickCallback;

    /**
     * @param holders     holders whose drawables are loaded
     * @param refreshRate milliseconds between images
     */
    public APLocalBanner(Activity activity, List<ImageLoader.ImageHolder> holders, int refreshRate) {
        super(activity);
        this.activity = activity;
        this.holders = holders;
        this.refreshRate = refreshRate;
        setScaleType(ScaleType.FIT_XY);
        setOnClickListener(new LocalBannerClickListener(this));
    }

    public void setClickCallback(APLocalBannerView.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public ImageLoader.ImageHolder getCurrentImageHolder() {
        return holders.get((position + holders.size() - 1) % holders.size());
    }

    public void showNextBanner() {
        setImageDrawable(holders.get(position % holders.size()).getDrawable());
        position++;
    }

    public void startRotation() {
        stopRotation();
        timer = new Timer();
        timer.scheduleAtFixedRate(new BannerRotationTask(), 0, refreshRate);
    }

    public void stopRotation() {
        if (timer != null) {
            timer.cancel();
        }
    }

    class BannerRotationTask extends TimerTask {
        final APLocalBanner banner = APLocalBanner.this;

        @Override
        public void run() {
            activity.runOnUiThread(new BannerRotationRunnable(this));
        }
    }
}
