/*
 * Handles taps on a favorites button: it flips the favorite state of one image holder, shows a
 * centered toast whose icon and text match the new state, logs an analytics event with the
 * holder's title and extension fields, and redraws the tapped button. Taps within two seconds of
 * the last accepted tap are ignored.
 */
package com.calletro.genericapp.listeners;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.AdaptersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.HashMap;
import java.util.Map;

public class FavoritesButtonClickListener implements View.OnClickListener {

    private Context mContext;
    private ImageLoader.ImageHolder mHolder;
    private boolean calledFromPromotion;
    /**
     * Time in milliseconds of the last accepted tap; it stays zero until the first tap, which the
     * check in onClick always lets through.
     */
    long lastTimePressed;

    public FavoritesButtonClickListener(Context context, ImageLoader.ImageHolder holder, boolean calledFromPromotion) {
        mContext = context;
        mHolder = holder;
        this.calledFromPromotion =  calledFromPromotion;
    }

    @Override
    public void onClick(View v) {

        // Debounces taps: after an accepted tap at time t, a tap at t+1500 is dropped and one at
        // t+2500 is handled, so a quick double tap can't toggle the state twice.
        if (System.currentTimeMillis() > lastTimePressed + 2000 || lastTimePressed == 0) {

            String eventName = "VOD Item: Marked/Unmarked As Favorite";
            Map<String, String> params = new HashMap<String, String>();

            lastTimePressed = System.currentTimeMillis();
            LayoutInflater inflater = OSUtil.getLayoutInflater(mContext);
            View toastLayout = inflater.inflate(R.layout.favorites_toast_layout, null, false);
            ImageView image = (ImageView) toastLayout.findViewById(R.id.favorites_toast_image);
            TextView text = (TextView) toastLayout.findViewById(R.id.favorites_toast_text);

            // The state is toggled before isInFavorites is read, so the branch below describes the
            // new state: an item that was not a favorite shows the added icon and is logged as
            // Marked.
            FavoritesClientUtil.toggleFavoriteState(mHolder);
            if (FavoritesClientUtil.isInFavorites(mHolder.getImageId())) {
                image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_notification));
                ((CustomTextView) text).setTextFromKey("added_to_favorites_string");
                params.put("Favorites Status", "Marked");
            } else {
                image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.favorite_notification_off));
                ((CustomTextView) text).setTextFromKey("removed_from_favorites_string");
                params.put("Favorites Status", "Unmarked");
            }
            Toast toast = new Toast(mContext);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();

            params.put("Item Name",mHolder.getTitle());
            params.put("Show Name", mHolder.getExtension("cell show name"));
            // Items without a season name are logged under the fixed season name Promoted Items.
            params.put("Season Name", (StringUtil.isEmpty(mHolder.getExtension("cell Season Name"))?"Promoted Items":mHolder.getExtension("cell Season Name")));
            params.put("TLC Name", mHolder.getExtension("cell top level category name"));

            // The event is logged once per accepted tap; then the tapped view gets the button
            // image that AdaptersUtil picks for the holder's new state, and that view must be an
            // ImageView for the cast to succeed.
            AnalyticsAgentUtil.logEvent(eventName, params);

            ((ImageView)v).setImageDrawable(AdaptersUtil.getCorrectFavoritesButton(mHolder));
        }
    }
}
