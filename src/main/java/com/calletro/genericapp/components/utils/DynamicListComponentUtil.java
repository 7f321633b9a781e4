/*
 * Turns a dynamic list's loaded items into rows and builds the views for those rows.
 * getHoldersByRow walks the items in order, wraps each one in a CellHolder with its template and
 * image key, and groups them into CellHolderList rows that remember their template index. The
 * overload for per-component lists first joins them into one list. getAdapterView turns one such
 * row into a LinearLayout, with one cell view per CellHolder inflated from the template's cell
 * layout or the component's own. It sizes and spaces the cells, then binds each through bindCell,
 * which may first point the holder at the template's image.
 */
package com.calletro.genericapp.components.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.model.DynamicRowsMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a dynamic list's holders into rows following its DynamicRowsMetaData, and builds the
 * view of one row.
 */
public class DynamicListComponentUtil {

    /**
     * The cells of one row and the index of the row template they follow.
     */
    public static class CellHolderList<T> extends ArrayList<T> {
        /**
         * Index into the templates list; CompositeDynamicRowHolder adds a base to it to form the
         * row's view type, so rows that follow the same template share a view type.
         */
        private final int mRowTemplateIndex;

        public CellHolderList(int rowTemplateIndex) {
            mRowTemplateIndex = rowTemplateIndex;
        }

        public int getRowTemplateIndex() {
            return mRowTemplateIndex;
        }
    }

    /**
     * Row i takes template i % templates and as many holders as the template has image keys; the
     * last row may be shorter. A list without templates or holders gives no rows.
     */
    public static List<CellHolderList<DynamicComponentListLayout.CellHolder>> getHoldersByRow(ComponentMetaData metaData, List<ImageLoader.ImageHolder> holders) {
        List<CellHolderList<DynamicComponentListLayout.CellHolder>> rows = new ArrayList<>();
        // A null holders list or missing rows metadata gives an empty list, never null; metaData
        // itself must not be null.
        if (holders == null || metaData.getDynamicRowsMetaData() == null) {
            return rows;
        }
        List<DynamicRowsMetaData.DynamicRowMetaData> templates = metaData.getDynamicRowsMetaData().getRowsMetaData();
        if (templates == null || templates.isEmpty()) {
            return rows;
        }
        int index = 0;
        int rowIndex = 0;
        while (index < holders.size()) {
            // Example: with templates of 2 and 1 keys and 5 holders, row 0 uses template 0 and
            // takes holders 0-1, row 1 uses template 1 and takes holder 2, and row 2 uses template
            // 0 again and takes holders 3-4.
            int templateIndex = rowIndex % templates.size();
            DynamicRowsMetaData.DynamicRowMetaData template = templates.get(templateIndex);
            CellHolderList<DynamicComponentListLayout.CellHolder> row = new CellHolderList<>(templateIndex);
            // A template without keys still takes one cell, so the loop always advances.
            int cellsCount = Math.max(1, template.getCellImagesKeys().size());
            for (int cell = 0; cell < cellsCount && index < holders.size(); cell++, index++) {
                // Only a template with no keys reaches the null branch, for its single cell;
                // bindCell then leaves that holder's URL unchanged.
                String imageKey = cell < template.getCellImagesKeys().size() ? template.getCellImagesKeys().get(cell) : null;
                row.add(new DynamicComponentListLayout.CellHolder(holders.get(index), imageKey, template));
            }
            rows.add(row);
            rowIndex++;
        }
        return rows;
    }

    /**
     * The inner components' holders are joined in component order, then split as above.
     */
    public static List<CellHolderList<DynamicComponentListLayout.CellHolder>> getHoldersByRow(ComponentMetaData metaData, LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> holdersByComponent) {
        List<ImageLoader.ImageHolder> holders = new ArrayList<>();
        // A LinkedHashMap iterates in insertion order, so the items follow the component order the
        // caller inserted; null lists are skipped.
        for (List<ImageLoader.ImageHolder> componentHolders : holdersByComponent.values()) {
            if (componentHolders != null) {
                holders.addAll(componentHolders);
            }
        }
        return getHoldersByRow(metaData, holders);
    }

    /**
     * Builds (or refills a recycled) row: the cells side by side in a vertical list, stacked in a
     * horizontal one, each bound through ComponentsUtil.populateCellData.
     */
    public static View getAdapterView(int relativePosition, View convertView, ViewGroup parent, ComponentMetaData metaData,
                                      CellHolderList<DynamicComponentListLayout.CellHolder> cells, boolean isVertical, int count) {
        LinearLayout row;
        // A recycled LinearLayout is reused with its children removed; its orientation is set only
        // when a row is first created.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            row.removeAllViews();
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(isVertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
        int spacing = OSUtil.convertDPToPixels(metaData.getInnerSpacing());
        int sidePadding = OSUtil.convertDPToPixels(metaData.getSidePadding());
        // The spacing is used twice: as bottom padding between rows and, further down, as a margin
        // between cells.
        row.setPadding(sidePadding, 0, sidePadding, spacing);

        DynamicRowsMetaData.DynamicRowMetaData template = cells.isEmpty() ? null : cells.get(0).getRowMetaData();
        int rowHeight = AbsListView.LayoutParams.WRAP_CONTENT;
        // Example: a parent 1080 px wide and an aspect ratio of 0.5 give a 540 px row. Before
        // layout the parent's width is 0, so the row wraps its content. The template comes from
        // the first cell, and every cell of a row shares one template.
        if (isVertical && template != null && template.getAspectRatio() > 0 && parent.getWidth() > 0) {
            rowHeight = (int) (parent.getWidth() * template.getAspectRatio());
        }
        row.setLayoutParams(isVertical
                ? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight)
                : new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        for (int i = 0; i < cells.size(); i++) {
            DynamicComponentListLayout.CellHolder cell = cells.get(i);
            View cellView = inflater.inflate(getCellLayoutId(metaData, cell.getRowMetaData()), row, false);
            // Weight 1 on a zero size along the row's axis splits the row equally: three cells in
            // a vertical list each get a third of the width left after padding and margins.
            LinearLayout.LayoutParams params = isVertical
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
            // Only cells after the first get a margin, so n cells have n-1 gaps.
            if (i > 0) {
                if (isVertical) {
                    params.leftMargin = spacing;
                } else {
                    params.topMargin = spacing;
                }
            }
            cellView.setLayoutParams(params);
            bindCell(cellView, cell, metaData);
            row.addView(cellView);
        }
        return row;
    }

    private static int getCellLayoutId(ComponentMetaData metaData, DynamicRowsMetaData.DynamicRowMetaData template) {
        if (template != null && StringUtil.isNotEmpty(template.getCellLayout())) {
            // Enum valueOf throws IllegalArgumentException when the name is not a CellLayout
            // constant.
            return OSUtil.getLayoutResourceIdentifier(ComponentStyle.CellLayout.valueOf(template.getCellLayout()).getLayoutName());
        }
        return metaData.getComponentStyle().getCellLayoutId();
    }

    /**
     * The cell shows the image stored under its template key, when the item has one.
     */
    private static void bindCell(View cellView, DynamicComponentListLayout.CellHolder cell, ComponentMetaData metaData) {
        ImageLoader.ImageHolder holder = cell.getHolder();
        // The extension holds a JSON object that maps image keys to URLs; it is parsed again on
        // every bind.
        if (StringUtil.isNotEmpty(cell.getImageKey()) && holder.getExtension("images_json_hashmap_key") != null) {
            Map<String, String> images = SerializationUtils.fromJson(holder.getExtension("images_json_hashmap_key"),
                    new TypeToken<Map<String, String>>() {}.getType());
            if (images != null && StringUtil.isNotEmpty(images.get(cell.getImageKey()))) {
                // The URL is set before populateCellData and loadScaledImage run, so both see the
                // template's image instead of the item's default one.
                holder.setUrl(images.get(cell.getImageKey()));
            }
        }
        ComponentsUtil.populateCellData(holder, null, cellView, false, metaData.getCellPlaceholder());
        // The image view is found by a name that depends on the holder; a cell layout without such
        // a view gets no image load.
        ImageView image = (ImageView) cellView.findViewById(OSUtil.getResourceId(ComponentsUtil.getImageViewName(holder)));
        if (image != null) {
            ComponentsUtil.loadScaledImage(cellView.getContext(), image, holder, metaData.getCellPlaceholder());
        }
    }
}
