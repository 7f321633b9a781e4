/*
 * Shows a header component for one data source. launchHeaderActivity passes the source id and the
 * enum type as a string, and onCreate turns that string back into the enum. setComponent loads the
 * tablet metadata into a GridLayout under tablet behavior, and otherwise loads the smartphone
 * metadata into a RecyclerListLayout; both sit at header_content_list. Each path reads the
 * metadata JSON for its key, sets the source id and type on it, then calls init before load.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.GridLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.APUIUtils;

/**
 * Launch component that is used as a Header
 * It uses following meta data:
 * "genericSetHeaderSmartphoneMetaData": Component type
 * "genericSetHeaderTabletMetaData": Component type
 */
public class HeaderGenericActivity extends GenericBaseFragmentActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GenericAppUIUtil.setOrientation(this);

		APUIUtils.hidingStatusBar(this);

		// valueOf needs the extra to be an exact constant name. A missing value throws
		// NullPointerException and an unknown one throws IllegalArgumentException, so onCreate
		// stops here.
		setComponent(getIntent().getStringExtra("header data source id"),
			 ComponentMetaData.DataSourceType.valueOf(getIntent().getStringExtra("header data source type")));
	}

	@Override
	protected int getContentViewResourceId()
	{
		return R.layout.generic_header_layout_new;
	}

	private void setComponent(String dataSourceId, ComponentMetaData.DataSourceType dataSourceType)
	{
		if (GenericAppConfigurationUtil.shouldUseTabletBehavior())
		{
			GridLayout layout = (GridLayout) findViewById(R.id.header_content_list);
			ComponentMetaData componentMetaData = loadCompositeMetaData(getApplicationContext(), "genericSetHeaderTabletMetaData", dataSourceId, dataSourceType);
			layout.init(componentMetaData);
			layout.load();
		}
		else
		{
			// The cast assumes the view at this id is a RecyclerListLayout here and a GridLayout
			// on tablets; a mismatch throws ClassCastException.
			RecyclerListLayout layout = (RecyclerListLayout) findViewById(R.id.header_content_list);
			ComponentMetaData componentMetaData = loadCompositeMetaData(getApplicationContext(), "genericSetHeaderSmartphoneMetaData", dataSourceId, dataSourceType);
			layout.init(componentMetaData);
			RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.listV);
			// A RecyclerView lays out no items without a layout manager, so the manager is set
			// after init and before load.
			LinearLayoutManager layoutManager = new LinearLayoutManager(HeaderGenericActivity.this);
			recyclerView.setLayoutManager(layoutManager);
			layout.load();
		}
	}

	private static ComponentMetaData loadCompositeMetaData(Context context, String key, String dataSourceId, ComponentMetaData.DataSourceType dataSourceType)
	{
		ComponentMetaData compositeMetaData = null;
		// Both calls pass a non-empty literal key, so a null result only happens for an empty key.
		if (!StringUtil.isEmpty(key))
		{
			compositeMetaData = SerializationUtils.fromJson(GenericFragmentUtil.loadCompositeMetaData(context, key), ComponentMetaData.class);
			// The source type and id from the intent override any values the JSON carried.
			compositeMetaData.setSourceType(dataSourceType);
			compositeMetaData.setDataSourceId(dataSourceId);
		}
		return compositeMetaData;
	}

	public static void launchHeaderActivity(Context context, String dataSourceId, ComponentMetaData.DataSourceType dataSourceType)
	{
		Intent intent = new Intent(context, HeaderGenericActivity.class);
		intent.putExtra("header data source id", dataSourceId);
		// Stored as text so that onCreate can rebuild it with valueOf. This only works if toString
		// returns the constant name.
		intent.putExtra("header data source type", dataSourceType.toString());
		context.startActivity(intent);
	}

	@Override
	public int getFragmentContainerID()
	{
		// This screen adds no fragment; setComponent fills header_content_list directly.
		return -1;
	}
}
