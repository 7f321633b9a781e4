/*
 * Base listener for the account load task. When the task starts it clears static account state;
 * when it completes it stores social credentials and runs version checks. If no dialog stops the
 * flow, it saves the account and loads analytics settings. AccountLoadListener then calls
 * checkForSubscription. That step finishes at once for free accounts, or starts a subscription
 * check whose PurchaseResultListener finishes it. Subclasses get the outcome through
 * handleApplicationDataLoaded or handleApplicationDataLoadFailed, and task exceptions go straight
 * to the latter.
 */
package com.calletro.util.asynctask;

import android.app.Activity;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.AppVersionChecker;
import com.calletro.app.CustomApplication;
import com.calletro.billing.utils.ProfileSubscriptionChecker;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.calledviewhandlers.StoreFrontPlayerHandler;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.push.PushUtil;
import com.calletro.util.search.SuggestionProvider;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.ui.banner.APLocalBannerView;

/**
 * Application data loading listener
 */
public abstract class APAccountLoaderListener extends APModelLoaderTaskListener {

	/**
	 * When true, a deprecated app version shows the deprecation dialog and stops loading; when
	 * false that check is skipped, but the update dialog may still appear.
	 */
	protected boolean handleDepraction = true;

	/**
	 * Uses the application context, which is not an Activity, so no version dialogs can be created
	 * here; deprecation handling is also switched off.
	 */
	public APAccountLoaderListener() {
		super(CustomApplication.getAppContext());
		handleDepraction = false;
	}

	/**
	 * Handles deprecation by default.
	 */
	public APAccountLoaderListener(Activity context) {
		this(context, true);
	}

	public APAccountLoaderListener(Activity context, boolean handleDepraction) {
		super(context);
		this.handleDepraction = handleDepraction;
	}

	@Override
	public void onTaskStart() {
		// Runs before loading so that data from a previously loaded account does not carry into
		// the new one.
		initStaticState();
	}

	@Override
	public void handleException(Exception e) {
		handleApplicationDataLoadFailed(e);
	}

	/**
	 * Clear all static data
	 */
	protected void initStaticState() {
		AppData.clearAccountData();
		APLocalBannerView.clear();
		SuggestionProvider.clearSearchableItems();
		TakeoverManager.clear();
		AchievementCenter.clearInstatnce();
		ImageLoader.clearCache();
	}

	@Override
	public void onTaskComplete(APModel model) {
		// Expects the task to deliver an APAccount; any other model throws ClassCastException
		// here.
		APAccount account = (APAccount) model;

		AchievementCenter.initAchievementCenterIfNeeded();
		PushUtil.initPushData(account);

		// The Facebook app id is taken from the fb_app_id string resource and overwrites the
		// stored value on every load.
		AppData.setProperty("facebookAppId", mContext.getResources().getString(OSUtil
				.getStringResourceIdentifier("fb_app_id")));
		// set twitter key settings
		if (StringUtil.isEmpty(AppData.getProperty("twitterKey")) ||
				StringUtil.isEmpty(AppData.getProperty("twitterSecret"))) {
			// Reached only when either stored Twitter value is empty, so values already in AppData
			// are kept.
			String twitterKey = account.getTwitter_consumer_key();
			String twitterSecret = account.getTwitter_consumer_secret();
			// If either account value is empty, both are replaced by the defaults, so key and
			// secret are always set as a pair.
			if (StringUtil.isEmpty(twitterKey) ||
					StringUtil.isEmpty(twitterSecret)) {
				// set default application twitter credentials
				twitterKey = "YOUR_TWITTER_CONSUMER_KEY";
				twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET";
			}
			AppData.setProperty("twitterKey", twitterKey);
			AppData.setProperty("twitterSecret", twitterSecret);
		}

		// The dialogs need an Activity context, so version checks are skipped for any other context.
		final AppVersionChecker dlg = mContext instanceof Activity ? new AppVersionChecker((Activity) mContext, account) : null;

		// Either dialog below clears this flag, which leaves the account unsaved and analytics
		// settings not loaded.
		boolean	canContinue = true;

		if (dlg != null && handleDepraction) {
			if (dlg.isDeprecated()) {
				dlg.createDeprecationDialog().show();
				canContinue = false;
			}
		}

		// The update dialog is offered only for versions that are not deprecated, and this check
		// runs even when handleDepraction is false.
		if (dlg != null && ! dlg.isDeprecated()) {
			if (dlg.shouldNotifyUpdate()) {
				dlg.createUpdateDialog().show();
				canContinue = false;
			}
		}

		// Registered whether or not loading continues.
		StoreFrontUtil.registerPurchaseListeners(StoreFrontPlayerHandler.PlayerPurchaseListener.getInstance());

		if (canContinue) {
			AppData.getInstance().setAccount(account);
			AppData.setAccountLoadedSuccessfully();

			// Both success and failure of the analytics load lead on to checkForSubscription
			// through AccountLoadListener.
			AnalyticsAgentUtil.getInstance().loadAnalyticsSettings(mContext, new AccountLoadListener(this, account));
		}
	}

	/**
	 * Last step before completion: a paid account waits for the subscription checker, and a free
	 * account completes immediately.
	 */
	final void checkForSubscription(APAccount account) {
		if (!account.isFree()) {
			ProfileSubscriptionChecker profileSubscriptionChecker = new ProfileSubscriptionChecker(mContext, new PurchaseResultListener(this, account));
			profileSubscriptionChecker.start();
		} else {
			handleApplicationDataLoaded(account);
		}
	}

	protected abstract void handleApplicationDataLoadFailed(Exception e);

	protected abstract void handleApplicationDataLoaded(APAccount account);

}
