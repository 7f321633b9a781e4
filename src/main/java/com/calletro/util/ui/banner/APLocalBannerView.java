/*
 * An ImageSwitcher that rotates banner images listed by a local banner service. load fetches the
 * banner list through APLocalBannersLoader, and loadBannersImages then builds image holders,
 * picking each URL by screen size and orientation. ImageLoader fetches the drawables, which are
 * cached by image id, and showBanners makes the view visible and starts a Timer whose task
 * switches images on the UI thread. The banner list, the holders, the cache and the loaded flags
 * are static, so every instance shares one fetch until clear resets them.
 */
package com.calletro.util.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APLocalBannersLoader;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APBanner;
import com.calletro.model.APBannersContainer;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class APLocalBannerView extends ImageSwitcher implements ViewSwitcher.ViewFactory, IAPBannerView {
    /**
     * Extension keys on each ImageHolder: TYPE_KEY holds TYPE_LINK or TYPE_CATEGORY, and
     * LINK_URL_KEY holds the target URL of a link banner.
     */
    public static final  String              LINK_URL_KEY     = "link";
    public static final  String              TYPE_KEY         = "type";
    public static final  String              TYPE_LINK        = "link";
    public static final  String              TYPE_CATEGORY    = "category";
    /**
     * Static state shared by all instances: once one instance has loaded the container or the
     * images, later instances skip those loads.
     */
    static       List<APBanner>                  banners          = null;
    static       boolean                         addsLoaded       = false;
    static       boolean                         bannersContainerLoaded = false;
    static       HashMap<String, Drawable >       imageId2Drawable = new HashMap<>();
    static       ArrayList<ImageLoader.ImageHolder>      imageHolders;
    /**
     * Counts the instances created since the last clear; each new instance starts its rotation at
     * that count.
     */
    static       int instanceNum = 0;
    /**
     * In milliseconds, converted from the provider's rate in seconds; it stays 0 when there is no
     * provider.
     */
    int refreshRate;
    int                  position        = 0;
    Activity mContext;
    APAdProvider calletroAdProvider;

    Timer                timer;
    OnClickCallback  clickCallback;
    ViewGroup.LayoutParams params          = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    boolean runOnLoad = true;
    boolean isXLargeScreen = false;
    boolean isLandscape = false;

    public APLocalBannerView(Context context, boolean isLandscape) {
        this(context, isLandscape, OSUtil.isXLargeScreen(context));
    }

    public APLocalBannerView(Context context, boolean isLandscape, boolean isXLargeScreen) {
        super(context);
        // The first instance starts at 0 and the second at 1, so with three holders the second
        // instance first shows holders[1].
        position = instanceNum++;
        // The context must be an Activity, or this cast throws; the timer task needs it for
        // runOnUiThread.
        mContext = (Activity) context;

        calletroAdProvider = AppData.getAdProvider(APAdProviderType.Calletro);
        if (calletroAdProvider != null) {
            // A provider rate of 30 gives 30000 ms.
            refreshRate = calletroAdProvider.getRefreshRate() * 1000;
        }

        this.isXLargeScreen = isXLargeScreen;
        this.isLandscape    = isLandscape;

        // Stays hidden until showBanners runs after the images are cached.
        this.setVisibility(GONE);
        this.setLayoutParams(params);
        this.setFactory(this);

        this.setOnClickListener(new BannerClickListener(this));
    }

    /**
     * Resets the shared state so that the next load fetches the banner list and images again.
     */
    public static void clear() {
        banners = null;
        addsLoaded = false;
        bannersContainerLoaded = false;
        imageHolders = null;
        imageId2Drawable = new HashMap<>();
        instanceNum = 0;
    }

    public static boolean isLinkUrl(ImageLoader.ImageHolder imageHolder) {
        return TYPE_LINK.equals(imageHolder.getExtension(TYPE_KEY));
    }

    private void loadBannersImages() {
        // When addsLoaded is true, the drawables are already cached and only the rotation needs
        // starting.
        if (!addsLoaded) {
            prepareImageHolders();

            // With no holders no loader runs, so the view stays GONE.
            if (imageHolders.size() > 0) {
                ImageLoader.ImageHolder[] imageHoldersArray = new ImageLoader.ImageHolder[imageHolders.size()];
                imageHolders.toArray(imageHoldersArray);
                ImageLoader imageLoader = new ImageLoader(new ImageLoadListener(), imageHoldersArray);
                imageLoader.loadImages();
            }
        } else {
            if (runOnLoad) showBanners();
        }
    }

    /**
     * Replaces the shared holder list; it stays empty when there is no provider or no banner list.
     */
    private void prepareImageHolders() {
        imageHolders = new ArrayList<>();

        if (calletroAdProvider != null && banners != null) {

            for (APBanner banner : banners) {
                String imageUrl;

                // Extra-large screens use the large images and other screens the small ones;
                // orientation picks the landscape or portrait variant.
                if (isXLargeScreen) {
                    imageUrl = isLandscape ? banner.getLarge_landscape_image_url() : banner.getLarge_portrait_image_url();
                } else {
                    imageUrl = isLandscape ? banner.getSmall_landscape_image_url() : banner.getSmall_portrait_image_url();
                }

                String linkUrl = banner.getLink_url();
                    boolean isLink = !StringUtil.isEmpty(linkUrl);

                    // Banners without a link point to their category
                    ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(banner.getName(), isLink ? banner.getId() : banner.getCategory_id(), imageUrl);

                    if (!isLink) {
                        imageHolder.setExtension(TYPE_KEY, TYPE_CATEGORY);
                    } else {
                        imageHolder.setExtension(TYPE_KEY, TYPE_LINK);
                        imageHolder.setExtension(LINK_URL_KEY, linkUrl);
                    }

                    imageHolders.add(imageHolder);
            }
        }
    }

    @Override
    public View getBannerView() {
        return this;
    }

    public ImageLoader.ImageHolder getCurrentImageHolder() {
        // showNextBanner advances position past the image it shows, so the current image is at
        // position - 1. After showing index 2, position is 3 and this returns index 2; a position
        // of 0 means nothing has been shown yet and gives index 0.
        int index = position == 0 ? 0 : position - 1;
        return imageHolders.get(index % imageHolders.size());
    }

    public void hideBanners() {
        this.setVisibility(GONE);
        stopRefreshTimer();
    }

    /**
     * With no provider nothing happens; otherwise, if the list is still missing,
     * BannersLoadListener continues into loadBannersImages once it arrives.
     */
    public void load() {

        if (calletroAdProvider == null) {
            return;
        }

        if (bannersContainerLoaded) {
            loadBannersImages();
        } else {
            APLocalBannersLoader bannersLoader = new APLocalBannersLoader(new BannersLoadListener(mContext),
                    AppData.getProperty("accountId"));
            bannersLoader.loadBean();
        }
    }

    /**
     * The ad lifecycle calls are empty here; rotation is driven by load, showBanners and
     * hideBanners instead.
     */
    @Override
    public void startAd() {

    }

    @Override
    public void stopAd() {

    }

    @Override
    public void refresh() {

    }

    /**
     * Called by the switcher for each child it creates; FIT_XY stretches the image to fill the
     * banner.
     */
    public View makeView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                ImageSwitcher.LayoutParams.FILL_PARENT, ImageSwitcher.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    @Override
    public void resumeAd() {

    }

    @Override
    public void pauseAd() {

    }

    public void runRefreshTimer() {
        // Stops any earlier timer so that repeated calls do not stack rotations; a cancelled Timer
        // cannot schedule again, so a new one is made.
        stopRefreshTimer();
        this.timer = new Timer();
        // With a positive rate the first image shows at once and then changes every refreshRate
        // ms; with 0 a single image is shown once.
        if (refreshRate > 0) {
            this.timer.scheduleAtFixedRate(new RefreshTimerTask(), 0, refreshRate);
        } else {
            this.timer.schedule(new RefreshTimerTask(), 0);
        }
    }

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void showBanners() {
        this.setVisibility(VISIBLE);
        runRefreshTimer();
    }

    public void showNextBanner() {
        // After clear the holders are null, and the rotation stops.
        if (imageHolders == null) {
            stopRefreshTimer();
        } else {
            // The modulo wraps the rotation: with 3 holders, position 4 shows index 1.
            String imageId = imageHolders.get(position % imageHolders.size()).getImageId();
            setImageDrawable(imageId2Drawable.get(imageId));

            position++;
        }
    }

    public void stopRefreshTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    class RefreshTimerTask extends TimerTask {
        public void run() {
            // TimerTask runs on the timer's own thread, and the view may only be changed on the UI
            // thread.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    showNextBanner();
                }
            });
        }
    }

    private class BannersLoadListener extends APModelLoaderTaskListener {
        public BannersLoadListener(Context context) {
            super(context);
        }

        public void onTaskComplete(APModel result) {
            APBannersContainer bannersContainer = (APBannersContainer) result;
            // Stores the list in the shared field and continues to image loading; handleException
            // does nothing, so a failed fetch leaves the view hidden.
            banners = bannersContainer.getBanners();
            bannersContainerLoaded = true;
            loadBannersImages();
        }

        public void handleException(Exception exception) {
        }
    }

    public static abstract interface OnClickCallback {
        public abstract void onClick(ImageLoader.ImageHolder data);
    }

    private class ImageLoadListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(ImageLoader.ImageHolder[] result) {
            onImagesLoaded(result);
        }

        @Override
        public void handleException(Exception exception) {

        }

        public void onImagesLoaded(ImageLoader.ImageHolder[] holders) {
            // Caches every loaded drawable by image id before marking the images loaded.
            for (ImageLoader.ImageHolder holder : holders) {

                imageId2Drawable.put(holder.getImageId(), holder.getDrawable());
            }
            addsLoaded = true;

            if (runOnLoad) showBanners();
        }
    }
}
