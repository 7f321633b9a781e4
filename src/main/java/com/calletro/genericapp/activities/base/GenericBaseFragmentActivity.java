package com.calletro.genericapp.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

/**
 * Base of the generic app's screens. The content view and its navigation (top bar, side menu or
 * tab bar) come from the RootActivityManager that RootManager chose; menu selections go to
 * NavigationUtils.
 */
public abstract class GenericBaseFragmentActivity extends APBaseFragmentActivity
        implements RootActivityManager.NavigationListener, IAPBrokerListener {

    protected RootActivityManager.ContentConfigurator contentConfigurator;
    protected GenericAppFragmentManager fragmentManager;
    /**
     * True once an interstitial was shown for this screen's content.
     */
    protected boolean interstitialViewed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RootActivityManager rootActivityManager = RootManager.getInstance().rootActivityManager();
        if (savedInstanceState != null) {
            rootActivityManager.restoreNavigationDataState(savedInstanceState);
        }
        contentConfigurator = rootActivityManager.getContentConfigurator(this);
        fragmentManager = new GenericAppFragmentManager(contentConfigurator);

        setContentView(getContentViewResourceId());
        contentConfigurator.configureContent(this, isMainActivity(), getSupportFragmentManager(), getLayoutInflater(),
                findViewById(android.R.id.content), NavigationMenuItem.Type.HOME);
        // Every screen but the main one gets a back button.
        addBackButton();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, which may have filled the banner with its own unit.
        if (shouldUseDefaultBanner()) {
            View banner = findViewById(R.id.banner);
            if (banner != null) {
                APDynamicConfiguration.getBannerConfiguration().populateGenericAppShowActivityBanners(this, (ViewGroup) banner, null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RootManager.getInstance().rootActivityManager().saveState(outState);
    }

    @Override
    public void onBackPressed() {
        contentConfigurator.handleBackPress();
    }

    /**
     * The layout set as content view; it holds the navigation stubs the content configurator fills.
     */
    protected abstract int getContentViewResourceId();

    /**
     * Whether R.id.banner gets the default banner.
     */
    protected boolean shouldUseDefaultBanner() {
        return true;
    }

    protected boolean isMainActivity() {
        return false;
    }

    public void addBackButton() {
        contentConfigurator.addBackButton();
    }

    public void setTitle(String title) {
        contentConfigurator.setTitle(title);
    }

    public GenericAppFragmentManager getGenericAppFragmentManager() {
        return fragmentManager;
    }

    /**
     * The content of the screen has loaded: a category gets its interstitial, once per screen.
     */
    public void onGenericSetDataLoaded(APModel model) {
        if (!interstitialViewed && model instanceof APCategory) {
            interstitialViewed = GenericAdsUtil.displayInterstitial(this, (APCategory) model);
        }
    }

    // RootActivityManager.NavigationListener

    @Override
    public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem menuItem) {
        return NavigationUtils.getNavigationMenuViewHolder(this, menuItem);
    }

    @Override
    public void handleNavigationMenuItemSelection(NavigationMenuItem menuItem) {
        NavigationUtils.handleNavigationClick(this, menuItem);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    // IAPBrokerListener

    @Override
    public void onBrokerEventOccurred(Integer eventCode, Object data) {
        GenericBaseActivityBehaviour.handleBrokerEvents(this, eventCode, data);
    }

    /**
     * Presents fragments through the content configurator; a container id of 0 is the
     * configurator's content frame.
     */
    public static class GenericAppFragmentManager {
        private final RootActivityManager.ContentConfigurator contentConfigurator;

        GenericAppFragmentManager(RootActivityManager.ContentConfigurator contentConfigurator) {
            this.contentConfigurator = contentConfigurator;
        }

        public void presentFragment(Fragment fragment, int containerId, boolean addToBackStack, NavigationMenuItem.Type type) {
            contentConfigurator.addFragment(fragment, containerId, addToBackStack, type);
        }
    }
}
