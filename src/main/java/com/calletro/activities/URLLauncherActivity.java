package com.calletro.activities;

import android.app.Activity;
import android.os.Bundle;

import com.calletro.util.OSUtil;

/**
 * Opens an outside app for a URL-scheme action and returns to its caller at once. Extra
 * "type_string" chooses the action: 1 is a support mail with extras "address", "subject" and
 * "body".
 */
public class URLLauncherActivity extends Activity {

    public static final int TYPE_SUPPORT_MAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("type_string", 0) == TYPE_SUPPORT_MAIL) {
            OSUtil.launchSupportMail(this, getIntent().getStringExtra("address"),
                    getIntent().getStringExtra("subject"), getIntent().getStringExtra("body"));
        }
        setResult(RESULT_OK);
        finish();
    }
}
