/*
 * Turns a list of HeaderTemplate into settings rows that show each title. Each row view is tagged
 * with the SettingsCategory derived from its template's ui_tag. setSelectedIndex marks one row as
 * selected and redraws the list.
 */
package com.calletro.genericapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.helpers.HeaderTemplate;

import java.util.List;

/**
 * The settings header rows. Each row view carries as its tag the SettingsCategory its ui_tag
 * names, which GenericSettingsPreferenceFragment reads on click; the selected row is marked
 * selected in multi-pane mode.
 */
public class SettingsHeaderAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HeaderTemplate> mTemplates;
    /**
     * -1 matches no position, so no row is selected until setSelectedIndex is called.
     */
    private int mSelectedIndex = -1;

    public SettingsHeaderAdapter(Context context, List<HeaderTemplate> templates) {
        mContext = context;
        mTemplates = templates;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Redraws the rows so the old selection is cleared and the new one shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTemplates.size();
    }

    @Override
    public HeaderTemplate getItem(int position) {
        return mTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its selected state and tag are reset below for the
        // new position, so nothing carries over from the row's earlier use.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.settings_header_row, parent, false);
        HeaderTemplate template = getItem(position);
        ((TextView) row.findViewById(R.id.settings_header_title)).setText(template.getTitle());
        row.setSelected(position == mSelectedIndex);
        row.setTag(getSettingsCategory(template));
        return row;
    }

    /**
     * null for a group title or a ui_tag of no known kind, so the fragment falls back to its own
     * lookup.
     */
    static GenericAppConstants.SettingsCategory getSettingsCategory(HeaderTemplate template) {
        String uiTag = template.getUiTag();
        // Group titles and rows without a ui_tag return null before any comparison, which also
        // keeps equals from being called on a null uiTag.
        if (template.isCategoty() || uiTag == null) {
            return null;
        } else if (uiTag.equals("settings_mediaCorp")) {
            return GenericAppConstants.SettingsCategory.LOGIN;
        } else if (uiTag.equals("settings_facebook")) {
            return GenericAppConstants.SettingsCategory.FACEBOOK;
        } else if (uiTag.equals("settings_twitter")) {
            return GenericAppConstants.SettingsCategory.TWITTER;
        } else if (uiTag.equals("settings_contact_us")) {
            return GenericAppConstants.SettingsCategory.CONTACTUS;
        } else if (uiTag.equals("settings_about")) {
            return GenericAppConstants.SettingsCategory.ABOUT;
        } else if (uiTag.startsWith("settings_custom")) {
            return GenericAppConstants.SettingsCategory.HTML;
        } else if (template.getCategory().getLink() != null) {
            return GenericAppConstants.SettingsCategory.LINK;
        }
        return null;
    }
}
