package com.calletro.util.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calletro.util.StringUtil;

/**
 * Opens the Android share sheet.
 */
public class ShareUtils {

    /**
     * Shares body (and subject) as text, with the image at imageUri when one is given.
     */
    public static void share(Context context, String dialogTitle, String subject, String body, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imageUri == null ? "text/plain" : "image/*");
        if (!StringUtil.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        Intent chooser = Intent.createChooser(intent, dialogTitle);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
