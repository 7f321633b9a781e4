/*
 * Fills a multiple-choice dialog list from a Cursor: each row shows the cursor column named by
 * params.mLabelColumn in the view found by the id named "text1", and a new row is marked checked
 * in the ListView when the params.mIsCheckedColumn column holds 1.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.calletro.util.OSUtil;

class AlertCursorAdapter extends CursorAdapter {
    final CustomAlertDialogController.AlertParams params;
    final ListView listView;
        
    AlertCursorAdapter(CustomAlertDialogController.AlertParams params, Context context, Cursor cursor, boolean autoRequery, ListView listView) {
        super(context, cursor, autoRequery);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CheckedTextView text = (CheckedTextView) view.findViewById(OSUtil.getResourceId("text1"));
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the label
        // column.
        int labelColumnIndex = cursor.getColumnIndexOrThrow(params.mLabelColumn);
        String value = cursor.getString(labelColumnIndex);
        text.setText(value);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = params.mInflater.inflate(OSUtil.getLayoutResourceIdentifier("select_dialog_multichoice"), parent, false);
        bindView(view, context, cursor);
        // Checked state is applied only here, when a row view is created; recycled rows go through
        // bindView alone and are not re-checked.
        int isCheckedIndex = cursor.getColumnIndexOrThrow(params.mIsCheckedColumn);
        // Only the value 1 checks a row: 0 or 2 leave it as it is, and a row is never unchecked
        // here.
        if (cursor.getInt(isCheckedIndex) == 1) {
            listView.setItemChecked(cursor.getPosition(), true);
        }
        return view;
    }
}
