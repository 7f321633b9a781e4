/*
 * Copies a fixed string to the system clipboard on long press and shows the same string in a long
 * toast.
 */
package com.calletro.util.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class TextViewCopyLongClickListener implements View.OnLongClickListener {
    final CustomTextView textView;
    /**
     * Captured at construction, so a later change to the view's text is not what gets copied.
     */
    final String text;

    TextViewCopyLongClickListener(CustomTextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the text to the clipboard
        ClipboardManager clipBoard = ((ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE));

        // The clip is plain text labelled "properties copied".
        ClipData clipData = ClipData.newPlainText("properties copied", this.text);
        clipBoard.setPrimaryClip(clipData);

        // Alerts user
        Toast.makeText(this.textView.getContext(), this.text, Toast.LENGTH_LONG).show();
        // Returning false leaves the long press unconsumed, so other long-press handling on the
        // view can still run.
        return false;
    }
}
