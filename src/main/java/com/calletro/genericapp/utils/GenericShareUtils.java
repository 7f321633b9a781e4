package com.calletro.genericapp.utils;

import android.content.Context;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Native sharing of cells: an item is shareable when it has a share URL (atom entries) or is
 * marked "shareable" and has a link URL.
 */
public class GenericShareUtils {

    public static boolean isShareableItem(ImageLoader.ImageHolder holder) {
        return StringUtil.isNotEmpty(getShareUrl(holder));
    }

    /**
     * Shares the item's title and link through the share sheet and logs where it was shared from.
     */
    public static void shareNative(Context context, ImageLoader.ImageHolder holder, String source, String screenName) {
        String appName = context.getString(OSUtil.getStringResourceIdentifier("app_name"));
        String title = StringUtil.isEmpty(holder.getTitle()) ? "" : holder.getTitle();
        String link = getShareUrl(holder);
        String subject = String.format(StringUtil.getTextFromKey("native_share_subject_link"), appName, title);
        String body = String.format(StringUtil.getTextFromKey("native_share_body_link"), appName, title, link);
        ShareUtils.share(context, StringUtil.getTextFromKey("native_share_dialog_title"), subject, body, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("Source", source);
        params.put("Item Name", title);
        if (screenName != null) {
            params.put("Screen Name", screenName);
        }
        AnalyticsAgentUtil.logEvent("Native Share", params);
    }

    private static String getShareUrl(ImageLoader.ImageHolder holder) {
        String atomShareUrl = holder.getExtension(GenericAppConstants.CELL_ATOM_SHARE_URL_KEY);
        if (StringUtil.isNotEmpty(atomShareUrl)) {
            return atomShareUrl;
        }
        return "true".equalsIgnoreCase(holder.getExtension(GenericAppConstants.SHARABALE))
                ? holder.getExtension("cell link url type") : null;
    }
}
