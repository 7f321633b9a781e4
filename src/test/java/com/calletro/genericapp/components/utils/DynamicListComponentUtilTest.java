/*
 * Builds component metadata with two row templates, passes five numbered holders to
 * getHoldersByRow, and checks each row's size and template index, as well as the holder and image
 * key of the last row's cell.
 */
package com.calletro.genericapp.components.utils;

import static org.junit.Assert.assertEquals;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.model.DynamicRowsMetaData;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;
import com.calletro.loader.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dynamic rows take the row templates in turn, one item per template key, the last row taking what is left. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListComponentUtilTest {

    @Test
    public void rowsCycleTheTemplates() {
        ComponentMetaData metaData = new ComponentMetaData(ComponentMetaData.ComponentType.DYNAMIC_COMPONENT_LIST);
        metaData.setDynamicRowsMetaData(new DynamicRowsMetaData());
        metaData.getDynamicRowsMetaData().setRowsMetaData(Arrays.asList(template("image_wide"), template("image_base", "image_base")));
        List<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
        for (int i = 0; i < 5; i++) {
            // Each holder's URL is item followed by its index, so a cell can be traced back to its
            // position in the input.
            holders.add(new ImageLoader.ImageHolder("item" + i));
        }

        List<DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder>> rows =
                DynamicListComponentUtil.getHoldersByRow(metaData, holders);

        // Template 0 has one key and template 1 has two. item0 fills a template-0 row, item1 and
        // item2 a template-1 row, item3 a template-0 row, and item4 alone a template-1 row that
        // had room for two, giving four rows of sizes 1, 2, 1, 1.
        assertEquals(4, rows.size());
        int[] sizes = {1, 2, 1, 1};
        int[] templates = {0, 1, 0, 1};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(sizes[i], rows.get(i).size());
            assertEquals(templates[i], rows.get(i).getRowTemplateIndex());
        }
        assertEquals("item4", rows.get(3).get(0).getHolder().getUrl());
        // The lone cell in the short last row takes the first key of its template, image_base.
        assertEquals("image_base", rows.get(3).get(0).getImageKey());
    }

    /**
     * Builds a row template whose cell image keys are the given keys, one key per cell, so the
     * number of keys sets how many holders the row takes.
     */
    private static DynamicRowsMetaData.DynamicRowMetaData template(String... keys) {
        DynamicRowsMetaData.DynamicRowMetaData row = new DynamicRowsMetaData.DynamicRowMetaData();
        row.setCellImagesKeys(Arrays.asList(keys));
        return row;
    }
}
