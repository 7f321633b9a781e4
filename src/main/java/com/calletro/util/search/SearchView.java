/*
 * Builds its three children in code: the text box on top, a hidden progress bar, and a list that
 * fills the height left over. Items are stored through static SuggestionProvider calls, not in
 * this view. Each text change, and each added item, replaces the list with getSuggestions for the
 * current text. The loader changes only when the caller calls startLoader or stopLoader.
 */
package com.calletro.util.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box over the items added to it: each change of the text lists the matching items
 * (SuggestionProvider) below it. Each result row carries its SearchableItem as its tag.
 */
public class SearchView extends LinearLayout {

    private final EditText mSearchBox;
    private final ProgressBar mLoader;
    private final ListView mResults;
    private final ResultsAdapter mAdapter = new ResultsAdapter();

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSearchBox = new EditText(context);
        mSearchBox.setSingleLine(true);
        mLoader = new ProgressBar(context);
        mLoader.setVisibility(GONE);
        mResults = new ListView(context);
        mResults.setAdapter(mAdapter);
        addView(mSearchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mLoader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the list take the space left below the box and the
        // loader.
        addView(mResults, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts. Each edit queries again with the full text, not just
                // the changed part.
                mAdapter.setResults(SuggestionProvider.getSuggestions(s.toString()));
            }
        });
    }

    public void startLoader() {
        mLoader.setVisibility(VISIBLE);
    }

    public void stopLoader() {
        mLoader.setVisibility(GONE);
    }

    public void addSearchableItem(SearchableItem item) {
        SuggestionProvider.addSearchableItem(item);
        // Refreshes at once so that a new item matching the typed text appears without another
        // edit.
        mAdapter.setResults(SuggestionProvider.getSuggestions(getSearchString()));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mResults.setOnItemClickListener(listener);
    }

    public String getSearchString() {
        return mSearchBox.getText().toString();
    }

    private class ResultsAdapter extends BaseAdapter {
        private List<SearchableItem> mItems = new ArrayList<SearchableItem>();

        void setResults(List<SearchableItem> items) {
            // Replaces the whole list and redraws. Positions refer to this list, which is why
            // getItemId returns the position itself.
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public SearchableItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. The cast holds because every row comes
            // from simple_list_item_1, whose root is a TextView.
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
            row.setText(getItem(position)._title);
            // The tag is set on every bind, so a recycled row never keeps an earlier item.
            row.setTag(getItem(position));
            return row;
        }
    }
}
