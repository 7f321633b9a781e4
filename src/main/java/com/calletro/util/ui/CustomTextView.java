package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calletro.util.APDebugUtil;
import com.calletro.util.StringUtil;

/**
 * A TextView that can show localized text by its key.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the localized text of the key. In debug builds a long press copies the key, so the
	 * text can be found in the localization.
	 */
	public void setTextFromKey(String key) {
		setText(StringUtil.getTextFromKey(key));
		if (APDebugUtil.getIsInDebugMode()) {
			setOnLongClickListener(new TextViewCopyLongClickListener(this, key));
		}
	}
}
