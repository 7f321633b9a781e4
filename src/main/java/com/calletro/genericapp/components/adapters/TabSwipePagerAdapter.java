/*
 * Builds one fragment per image holder for a fragment-based tab pager. Each holder carries its
 * model under "model_key". getItem turns that model into a data source (COLLECTION for
 * APCollection models, CATEGORY otherwise) and a screen name, then passes both to
 * GenericFragmentUtil along with the screen title and the holder's title.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.util.StringUtil;

import java.util.ArrayList;

public class TabSwipePagerAdapter extends FragmentPagerAdapter
{

	ArrayList<ImageLoader.ImageHolder> holders;
	private String mScreenName;
	private String screenTitle;

	/**
	 * Leaves the screen name and screen title null, so getItem derives each screen name from the
	 * model's ui_tag.
	 */
	public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders)
	{
		super(fm);
		this.holders = holders;
	}

	public TabSwipePagerAdapter(FragmentManager fm, ArrayList<ImageLoader.ImageHolder> holders, String pScreenName, String screenTitle)
	{
		super(fm);

		this.holders = holders;
		mScreenName = pScreenName;
		this.screenTitle = screenTitle;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment result = null;

		Context appContext = CustomApplication.getAppContext();
		ImageLoader.ImageHolder holder = holders.get(position);
		APModel model = (APModel) holder.getSerializable("model_key");
		String id = model.getId();

		String ui_tag = model.getUi_tag();
		// Example: with no screen name and a ui_tag of "12345678list", the first eight characters
		// are dropped and the name becomes "list".
		String screenName = StringUtil.isEmpty(mScreenName) ? ui_tag.substring(8) : mScreenName;

		ComponentMetaData.DataSourceType dataSrcType = (model instanceof APCollection) ? ComponentMetaData.DataSourceType.COLLECTION : ComponentMetaData.DataSourceType.CATEGORY;

		GenericFragmentUtil.DataSourceHolder dataSrcHolder = new GenericFragmentUtil.DataSourceHolder(dataSrcType.name(), id, ui_tag, screenName);
		result = GenericFragmentUtil.getGenericSetFragment(appContext, screenName, dataSrcHolder, screenTitle, holder.getTitle());

		return result;
	}

	@Override
	public int getCount()
	{
		return holders.size();
	}

}
