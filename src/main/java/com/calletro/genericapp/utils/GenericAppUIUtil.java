package com.calletro.genericapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APModel;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen helpers of the app: orientation, tinting of CMS-coloured views, the intermediate (item
 * info) dialog and where links open.
 */
public class GenericAppUIUtil {

    /**
     * Tablets are landscape unless isTabletPortrait is set; phones are portrait unless
     * isPhoneLandscape is set.
     */
    private static boolean shouldBeLandscape() {
        return OSUtil.isTablet() ? !GenericAppConfigurationUtil.isTabletPortrait() : GenericAppConfigurationUtil.isPhoneLandscape();
    }

    public static void setOrientation(Activity activity) {
        OSUtil.setActivityOrientation(activity, shouldBeLandscape());
    }

    /**
     * True when the activity is not yet in the orientation setOrientation locks it to.
     */
    public static boolean isOrientationChangeNeeded(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape != shouldBeLandscape();
    }

    /**
     * Every view under root (root included) whose tag equals tag.
     */
    public static ArrayList<View> getViewsByTag(View root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        if (root == null) {
            return views;
        }
        if (tag.equals(root.getTag())) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(getViewsByTag(group.getChildAt(i), tag));
            }
        }
        return views;
    }

    /**
     * Colours the backgrounds; a cell type with no colourable views gives null, which is skipped.
     */
    public static void setViewColor(List<View> views, int color) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Shows the item's title and description. The anchor is the tapped info button.
     */
    public static void showNewIntermediateDialog(Activity activity, View root, View anchor, ImageLoader.ImageHolder holder,
                                                 DialogInterface.OnDismissListener dismissListener,
                                                 GenericAppConstants.ReminderScreenType screenType) {
        new AlertDialog.Builder(activity)
                .setTitle(holder.getTitle())
                .setMessage(holder.getExtension("cell description"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /**
     * Links open inside the app unless they are empty or public pages, which open in the browser.
     */
    public static boolean shouldOpenLinkInFragments(String url) {
        return !StringUtil.isEmpty(url) && !APModel.isPublicPage(url);
    }
}
