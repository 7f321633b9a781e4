package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.model.DynamicRowsMetaData;
import com.calletro.genericapp.components.utils.CompositeDynamicRowHolder;
import com.calletro.genericapp.components.utils.CompositeRowHolder;
import com.calletro.genericapp.components.utils.DynamicListComponentUtil;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A composite list whose loaded items are laid out in rows by the list's own
 * DynamicRowsMetaData, whatever the type of the component that loaded them.
 */
public class DynamicComponentListLayout extends CompositeComponentListLayout {

    /**
     * One dynamic cell: an item, the image key it shows, and the row template it belongs to.
     */
    public static class CellHolder {
        private final ImageLoader.ImageHolder mHolder;
        private final String mImageKey;
        private final DynamicRowsMetaData.DynamicRowMetaData mRowMetaData;

        public CellHolder(ImageLoader.ImageHolder holder, String imageKey, DynamicRowsMetaData.DynamicRowMetaData rowMetaData) {
            mHolder = holder;
            mImageKey = imageKey;
            mRowMetaData = rowMetaData;
        }

        public ImageLoader.ImageHolder getHolder() {
            return mHolder;
        }

        public String getImageKey() {
            return mImageKey;
        }

        public DynamicRowsMetaData.DynamicRowMetaData getRowMetaData() {
            return mRowMetaData;
        }
    }

    public DynamicComponentListLayout(Context context) {
        super(context);
    }

    public DynamicComponentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onLoadFinished() {
        if (currentloadNum == numOfLoadNeeded) {
            setAdapter(getMetaData().getDynamicRowsMetaData() != null);
        }
    }

    /**
     * Not dynamic: the composite rows of each component. Dynamic: every loaded item, in component
     * order, in rows of this list's templates.
     */
    public List<CompositeRowHolder> setAdapter(boolean isDynamic) {
        if (!isDynamic) {
            return setAdapter();
        }
        LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> holders = new LinkedHashMap<>();
        for (ComponentMetaData metaData : componentsHolders.keySet()) {
            if (secondLevelComponentsHolders != null && secondLevelComponentsHolders.containsKey(metaData)) {
                holders.putAll(secondLevelComponentsHolders.get(metaData));
            } else if (componentsHolders.get(metaData) != null) {
                holders.put(metaData, componentsHolders.get(metaData));
            }
        }
        List<CompositeRowHolder> rows = new ArrayList<>();
        int rowIndex = 0;
        for (DynamicListComponentUtil.CellHolderList<CellHolder> cells : DynamicListComponentUtil.getHoldersByRow(getMetaData(), holders)) {
            rows.add(new CompositeDynamicRowHolder(getMetaData(), cells, rowIndex++, 0));
        }
        displayEmptyTextView(rows.isEmpty());
        setAdapter(rows, getMetaData().getDynamicRowsMetaData().getRowsMetaData().size());
        return rows;
    }
}
