/*
 * Shows the signed-in Twitter account and a switch that logs in or out. When TwitterUtil reports a
 * session, setTwitterSection turns the switch on and fetches the user's name and profile image on
 * a background thread with twitter4j, posting the results to the views. Turning the switch on
 * starts TwitterAuthenticationUtil.logIn, whose listener fills the section on success and turns
 * the switch back off on error or cancel. Turning it off logs out and restores the default avatar
 * and name, and each switch change logs an analytics event with the new status.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.HashMap;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.User;

@SuppressLint("NewApi") public class SettingsTwitterDetailsFragment extends Fragment {

    private String TAG = SettingsTwitterDetailsFragment.class.getSimpleName();
    /**
     * Kept in a field so the login success callback can remove and re-attach this same listener
     * around its own setChecked call.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;


    public static SettingsTwitterDetailsFragment newInstance() {
        SettingsTwitterDetailsFragment fragment = new SettingsTwitterDetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view;
        
        view = inflater.inflate(R.layout.settings_twitter_details_fragment, container, false);

        final CompoundButton switchView = (CompoundButton) view.findViewById(R.id.settings_switch_button);
        final TextView name = (TextView) view.findViewById(R.id.tvTwitterUserName);
        final ImageView avatar = (ImageView) view.findViewById(R.id.ivTwitterAvatar);
        
        // In left-to-right languages the title is left-aligned; in RTL it keeps the gravity from
        // the layout.
        if(!AppData.isRTL())
        {
            ((CustomTextView) view.findViewById(R.id.tvTitle)).setGravity(Gravity.LEFT);
        }

        // The listener is attached only further down, so this initial setChecked starts no login
        // or logout.
        if (TwitterUtil.isAuthenticated())
        {
            setTwitterSection(switchView, avatar, name);
        }
        else
        {
            switchView.setChecked(false);
        }
        
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                // A new map for each change, holding only the New Status entry.
                final Map<String, String> map = new HashMap();

                if (isChecked)
                {                    
                    TwitterAuthenticationUtil.TwitterLoginListener listeners = new TwitterAuthenticationUtil.TwitterLoginListener() {
                        
                        @Override
                        public void onSuccess() {

                            // setTwitterSection calls setChecked(true); removing the listener
                            // first keeps that call from re-entering this listener.
                            switchView.setOnCheckedChangeListener(null);
                            setTwitterSection(switchView, avatar, name);
                            switchView.setOnCheckedChangeListener(onCheckedChangeListener);
                        }
                        
                        @Override
                        public void onError() {
                            
                            // Turning the switch off re-enters onCheckedChanged with false, which
                            // logs out, resets the avatar and name, and logs an OFF event.
                            switchView.setChecked(false);
                        }
                        
                        @Override
                        public void onCancel() {
                            
                            switchView.setChecked(false);
                        }
                    };

                    // Login finishes later through the listener; the ON event below is logged
                    // before its outcome is known.
                    TwitterAuthenticationUtil.logIn(getActivity(), listeners);

                    map.put("New Status", "ON");
                }
                else
                {
                    // Without an attached activity the toast, logout and view reset are skipped,
                    // but the OFF event is still logged.
                    if (getActivity() != null)
                    {
                        Toast.makeText(getActivity(), "Logged Out", Toast.LENGTH_SHORT).show();

                        TwitterUtil.logOut();

                        avatar.setImageResource(R.drawable.facebook_avatar);
                        ((CustomTextView)name).setTextFromKey("default_user_name");
                    }
                    map.put("New Status", "OFF");
                }

                AnalyticsAgentUtil.logEvent("Settings: Twitter Login Button Switched", map);
            }
        };
        
        switchView.setOnCheckedChangeListener(onCheckedChangeListener);

        return view;
    }
    
    /**
     * Turns the switch on, then loads the profile on a new thread because the twitter4j calls go
     * over the network; the views are changed only through Runnables posted to them.
     */
    private void setTwitterSection(CompoundButton switchView, final ImageView avatar, final TextView name)
    {
        switchView.setChecked(true);
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {

                final Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
                try
                {
                    // Looks up the authenticated user by the id from the service instance; any
                    // exception, such as a network failure, is printed and leaves the name and
                    // avatar as they were.
                    final User twitterUser = twitter.showUser(twitter.getId());

                    final String userName = twitterUser.getName();
                    
                    name.post(new Runnable() {
                        
                        @Override
                        public void run() {

                            name.setText(userName);
                        }
                        
                    });
                    
                    final String profileImage = twitterUser.getOriginalProfileImageURL();
                    
                    // The ImageLoader is built inside the posted Runnable, so it is created and
                    // started on the UI thread.
                    avatar.post(new Runnable() {
                        
                        @Override
                        public void run() {
                         
                            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(profileImage);
                            
                            ImageLoader loader = new ImageLoader(holder, new ImageLoader.APImageListener() {
                                
                                @Override
                                public void onTaskStart() {
                                    
                                    Log.d(TAG, "Loading user avatar...");
                                }
                                
                                @Override
                                public void onTaskComplete(ImageLoader.ImageHolder[] result) {

                                    // Only the first loaded image is used; an empty result keeps
                                    // the current avatar.
                                    if(result.length > 0)
                                        avatar.setImageDrawable(result[0].getDrawable());
                                }
                                
                                @Override
                                public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
                                    
                                }

                                @Override
                                public void handleException(Exception ex) {
                                    
                                    Log.d(TAG, "Loading user avatar error");
                                }
                            });
                            
                            loader.loadImages();
                        }
                        
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen view on every resume.
        AnalyticsAgentUtil.setScreenView("Setting - Twitter");
    }
}
