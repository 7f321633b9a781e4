/*
 * Handles the finished category load for the IMA player screen. It picks the IMA ad tag URL for
 * the activity's extension key, preferring the category's value over the account's. It then
 * installs or clears the postroll completion listener and asks the activity to request the ad. If
 * the load fails, it falls back to the activity's loadAdUrl.
 */
package com.calletro.activities;

import java.util.Map;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APCategory;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

class IMACategoryTaskListener implements AsyncTaskListener {

    final IMAPlayerActivity activity;

    IMACategoryTaskListener(IMAPlayerActivity imaPlayerActivity) {
        activity = imaPlayerActivity;
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskComplete(Object result) {
        APCategory category = (APCategory) result;

        handleCategory(category);
    }

    public void handleCategory(APCategory category) {
        Map<String, String> categoriesExtensionsMap = category.getExtensionsMap();
        String categoriesImaUnitId = categoriesExtensionsMap.get(activity.extensionKey);
        String accountImaUnitId = (String) AppData.getAPAccount().getExtension(activity.extensionKey);
        // Example: an empty category value with an account value set gives the account value; when
        // both are set, the category value wins. Empty means whatever StringUtil.isEmpty reports.
        activity.imaUrl = StringUtil.isEmpty(categoriesImaUnitId) ? accountImaUnitId : categoriesImaUnitId;

        String postrollUnitIdCategory = VideoAdsUtil.getCategoryPostroll(category);
        String postrollUnitIdAccount = VideoAdsUtil.getAccountPostroll();
        boolean categoryPostrollUnitIdExists = !StringUtil.isEmpty(postrollUnitIdCategory);
        boolean accountPostrollUnitIdExists = !StringUtil.isEmpty(postrollUnitIdAccount);
        if (categoryPostrollUnitIdExists || accountPostrollUnitIdExists) {
            // Uses the same precedence for the postroll unit: the category's unit first, the
            // account's otherwise.
            String postrollUnitId = categoryPostrollUnitIdExists ? postrollUnitIdCategory : postrollUnitIdAccount;
            activity.setPlayerCompletionListener(postrollUnitId);
        } else {
            // With no postroll unit at either level, the player's finished listener is cleared, so
            // no previously set postroll hook remains.
            APDynamicConfiguration.getPlayerConfiguration().
                    setOnPlayerFinishedListener(null);
        }
        activity.requestAd();
    }

    @Override
    public void handleException(Exception e) {
        activity.loadAdUrl();
    }

}
