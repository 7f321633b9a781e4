package com.calletro.crossmates.activities;

import com.calletro.activities.FullScreenImageActivity;

/**
 * A crossmates message's image full screen (its URL under FullScreenImageActivity.IMAGE_URL_KEY).
 */
public class CrossmatesFullScreenImageActivity extends FullScreenImageActivity {
}
