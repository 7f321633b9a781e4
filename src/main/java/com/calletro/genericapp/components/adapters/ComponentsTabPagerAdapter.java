/*
 * Supplies ViewPager pages built from component metadata, one page per entry, each titled by its
 * entry's title. The metadata is copied into the adapter's own list at construction, so later
 * changes to the caller's list do not alter the page count or titles. instantiateItem builds and
 * loads a grid view for GRID entries and adds it to the container. destroyItem removes that same
 * view, and isViewFromObject matches by identity because the page object is the view itself.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class ComponentsTabPagerAdapter extends PagerAdapter
{
    List<ComponentMetaData> itemMetaData;
    Context context;

    public ComponentsTabPagerAdapter(Context context, List<ComponentMetaData> componentMetaDataList)
    {
        itemMetaData = null;
        itemMetaData = new ArrayList<ComponentMetaData>(componentMetaDataList.size());

        for (ComponentMetaData componentMetaData : componentMetaDataList)
        {
            itemMetaData.add(componentMetaData);
        }

        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        ComponentMetaData componentMetaData = itemMetaData.get(position);
        return componentMetaData.getTitle();
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ViewPager vp = (ViewPager) container;
        vp.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return itemMetaData.indexOf(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // For any type other than GRID, nothing is added to the container and null is returned as
        // the page object.
        ComponentMetaData componentMetaData = itemMetaData.get(position);

        GridLayout gridLayout = null;

        if(ComponentMetaData.ComponentType.GRID.equals(componentMetaData.getComponentType()))
        {
            gridLayout = new GridLayout(context, null);
            gridLayout.init(componentMetaData);
            gridLayout.load();
            container.addView(gridLayout);
        }

        return gridLayout;
    }

    @Override
    public int getCount()
    {
        return itemMetaData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
