/*
 * Gathers form values from a web page and mails them, with or without a media attachment.
 * startUGCActivity passes the JSON params. onCreate parses them and loads form_url in a WebView
 * that sees this activity as "HTMLOUT". The page calls processFormData, which keeps the values as
 * the later mail body and hides the progress view on the UI thread. The dialogs then lead to
 * openMediaChooser, openCameraView or openEmail. The gallery and the camera both return through
 * onActivityResult, which mails the chosen media or reopens the options dialog.
 */
package com.calletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calletro.R;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects user-generated content and mails it (the JS bridge's collect_and_mail_ugc). The page
 * at "form_url" holds a form whose form_submit button hands the form values over; the user then
 * sends them as they are, or with a photo or video picked from the gallery or taken with the
 * camera, by mail to "mail_to" with "subject".
 */
public class UGCActivity extends Activity {

    private static final String TAG = "UGCActivity";
    public static final String PARAMS_KEY = "ugc_params";
    /**
     * Dialog ids for onCreateDialog; any id other than DIALOG_OPTIONS or DIALOG_PHOTO gets the
     * video options list.
     */
    static final int DIALOG_OPTIONS = 0;
    static final int DIALOG_PHOTO = 1;
    static final int DIALOG_VIDEO = 2;
    /**
     * One request code serves both gallery and camera; onActivityResult tells them apart by a URI
     * in the result data or a pending cameraUri.
     */
    static final int REQUEST_MEDIA = 1;

    View progressView;
    private JSONObject params;
    private String formData;
    /**
     * MediaStore row made before a photo capture; null for video, and null when the row could not
     * be made.
     */
    private Uri cameraUri;

    public static void startUGCActivity(Context context, String jsonParams) {
        Intent intent = new Intent(context, UGCActivity.class);
        intent.putExtra(PARAMS_KEY, jsonParams);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("ugc_activity"));
        try {
            params = new JSONObject(getIntent().getStringExtra(PARAMS_KEY));
        } catch (JSONException e) {
            APLogger.error(TAG, "bad UGC params", e);
            // An empty object keeps the later optString calls working; they return "" for every
            // key.
            params = new JSONObject();
        }
        progressView = findViewById(OSUtil.getResourceId("ugc_progress"));
        WebView webView = (WebView) findViewById(OSUtil.getResourceId("ugc_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods, such as processFormData, to the
        // page's JavaScript under the name HTMLOUT.
        webView.addJavascriptInterface(this, "HTMLOUT");
        webView.setWebViewClient(new UGCWebViewClient(this));
        webView.loadUrl(params.optString("form_url"));
    }

    /** Called by the form page's submit button with its values. */
    @JavascriptInterface
    public void processFormData(String formData) {
        this.formData = formData;
        // JavaScript bridge calls arrive off the UI thread, so the view change is posted to the UI
        // thread.
        runOnUiThread(new UGCHideProgressRunnable(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelling any of the three dialogs goes to the same UGCCancelListener.
        builder.setOnCancelListener(new UGCCancelListener(this));
        switch (id) {
            case DIALOG_OPTIONS:
                builder.setItems(getResources().getStringArray(R.array.ugc_options),
                        new UGCOptionsDialogListener(this));
                break;
            case DIALOG_PHOTO:
                builder.setItems(getResources().getStringArray(R.array.ugc_photo_options),
                        new UGCMediaDialogListener(this));
                break;
            default:
                builder.setItems(getResources().getStringArray(R.array.ugc_video_options),
                        new UGCMediaDialogAltListener(this));
        }
        return builder.create();
    }

    /** Picks a photo (or a video) from the gallery. */
    void openMediaChooser(boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(isVideo ? "video/*" : "image/*");
        startActivityForResult(intent, REQUEST_MEDIA);
    }

    /** Takes a photo (or records a video) with the camera. */
    void openCameraView(boolean isVideo) {
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // Reset first so a URI left over from an earlier capture is never used for this one.
        cameraUri = null;
        if (!isVideo) {
            // For a photo, an empty image row is made first and passed as EXTRA_OUTPUT so the
            // camera writes the full image there; a video capture gets no output URI and returns
            // its location in the result data.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (SecurityException e) {
                APLogger.error(TAG, "cannot create camera output", e);
            }
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }
        }
        startActivityForResult(intent, REQUEST_MEDIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taken and cleared before any branch, so each result uses the pending camera URI at most
        // once.
        Uri captured = cameraUri;
        cameraUri = null;
        // A URI in the result data wins, as from a gallery pick or a video capture; otherwise a
        // successful photo capture falls back to the row in captured.
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openEmail(data.getData().toString());
        } else if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && captured != null) {
            openEmail(captured.toString());
        } else {
            // On cancel or failure the empty image row made before the capture is deleted, and the
            // user goes back to the options.
            if (captured != null) {
                getContentResolver().delete(captured, null, null);
            }
            showDialog(DIALOG_OPTIONS);
        }
    }

    /** Mails the form values, with the media at attachmentUri when it is not null, and finishes. */
    void openEmail(String attachmentUri) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        // Without an attachment the type is message/rfc822, so mail apps are offered; with one,
        // the type is the attachment's MIME type from the content resolver.
        mail.setType(attachmentUri == null ? "message/rfc822" : getContentResolver().getType(Uri.parse(attachmentUri)));
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{params.optString("mail_to")});
        mail.putExtra(Intent.EXTRA_SUBJECT, params.optString("subject"));
        mail.putExtra(Intent.EXTRA_TEXT, formData);
        if (attachmentUri != null) {
            mail.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachmentUri));
        }
        // The chooser lets the user pick the sending app; the activity finishes right after
        // handing the mail over.
        startActivity(Intent.createChooser(mail, null));
        finish();
    }
}
