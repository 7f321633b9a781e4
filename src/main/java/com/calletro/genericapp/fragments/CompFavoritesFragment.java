/*
 * Shows the user's favorites as a list of components. It reads ComponentMetaData from a JSON
 * argument in onCreate, and onCreateView gives it to a GridLayout when tablet behavior is on, or
 * to a RecyclerListLayout otherwise, with the current favorites. Empty-state text appears when
 * there are no favorites, and each resume logs an analytics screen view.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.GridLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.CustomTextView;

public class CompFavoritesFragment extends Fragment
{
	private ComponentMetaData metaData;
	private CustomTextView emptyLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Read the metadata
		Bundle bundle = this.getArguments();
		// Without arguments, metaData stays null and is passed to init as null.
		if (bundle != null)
		{
			String jsonMetaData = this.getArguments().getString("metadata_json_key");
			this.metaData = SerializationUtils.fromJson(jsonMetaData, ComponentMetaData.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int layout = R.layout.favorites_fragment_component_layout;
		View v = inflater.inflate(layout, container, false);

		this.emptyLayout = (CustomTextView) v.findViewById(R.id.empty_favorites_layout);
		// The empty state is decided once, when the view is created, and is not rechecked on
		// resume.
		this.emptyLayout.setVisibility(FavoritesClientUtil.getFavorites().isEmpty() ? View.VISIBLE : View.GONE);

		if (GenericAppConfigurationUtil.shouldUseTabletBehavior())
		{
			// The same view id is cast to GridLayout or RecyclerListLayout depending on tablet
			// behavior, so the inflated layout must provide the matching class.
			GridLayout grid = (GridLayout) v.findViewById(R.id.favorites_component_list);
			grid.init(this.metaData, FavoritesClientUtil.getFavorites());
			// init supplies the metadata and favorites before load is called.
			grid.load();
		}
		else
		{
			RecyclerListLayout list = (RecyclerListLayout) v.findViewById(R.id.favorites_component_list);
			list.init(this.metaData, FavoritesClientUtil.getFavorites());
			list.load();
		}

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including each return to this screen, not only the first display.
		AnalyticsAgentUtil.setScreenView("Generic", "Favorites");
	}
}
