/*
 * Shows a photo gallery fragment for one gallery entry. launchPhotoGalleryActivity puts the entry
 * key, feed name and analytics screen name into extras. onCreate builds the fragment from the key
 * and name, adds it to photo_gallery_fragment_frame only on first creation, and shows the feed
 * name in the title view. onResume reports the stored screen name under the fixed type "ATOM Photo
 * Gallery".
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

/**
 * Photo Gallery Activity showing atom content
 */
public class PhotoGalleryAtomActivity extends GenericBaseFragmentActivity {

    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GenericAppUIUtil.setOrientation(this);

        APUIUtils.hidingStatusBar(this);

        String galleryEntryKey = getIntent().getStringExtra("gallery_entry_key");
        String galleryName = getIntent().getStringExtra("atom_feed_name_key");
        // Kept in a field because onResume reports it on every resume, not only the first.
        this.screenName = getIntent().getStringExtra("analytics_screen_name");
        Fragment photoGalleryFragment =
                GenericFragmentUtil.getPhotoGalleryFragment(this, galleryEntryKey,galleryName);

        // With a saved state the fragment manager restores the earlier fragment, so only a fresh
        // start adds a new one.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.photo_gallery_fragment_frame, photoGalleryFragment);
            fragmentTransaction.commit();
        }

        setGalleryTitle(galleryName);

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.photo_gallery_layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsAgentUtil.setScreenView("ATOM Photo Gallery", screenName);
    }

    private void setGalleryTitle(String feedName){
        TextView titleTextView = (TextView) findViewById(R.id.title);
        // If the layout has no title view or the feed name is empty, the title stays as it was.
        if(titleTextView != null && !StringUtil.isEmpty(feedName)){
            titleTextView.setText(feedName);
        }
    }

    public static void launchPhotoGalleryActivity(Context context, String galleryEntryKey,
                                                  String feedName, String analyticsScreenName) {

        Intent intent = new Intent(context, PhotoGalleryAtomActivity.class);
        intent.putExtra("gallery_entry_key", galleryEntryKey);
        intent.putExtra("atom_feed_name_key", feedName);
        intent.putExtra("analytics_screen_name", analyticsScreenName);
        // From an Activity the gallery starts for a result with CATEGORY_REQUEST_CODE; any other
        // context uses startActivity.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent,UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        }else{
            context.startActivity(intent);
        }

    }

    @Override
    public int getFragmentContainerID() {
        return R.id.photo_gallery_fragment_frame;
    }
}
