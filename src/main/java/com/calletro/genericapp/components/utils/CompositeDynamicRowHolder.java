package com.calletro.genericapp.components.utils;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;

/**
 * A dynamic-list row: the cells of one row template. Its view type is the template's index after
 * the templates of the dynamic lists above it in the same composite list.
 */
public class CompositeDynamicRowHolder extends CompositeRowHolder {

    private final DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> mCells;
    private final int mRowIndex;
    private final int mBaseIndex;

    public CompositeDynamicRowHolder(ComponentMetaData containerMetaData,
                                     DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> cells,
                                     int rowIndex, int baseIndexForNextDynamicComponent) {
        super(cells.size(), containerMetaData);
        mCells = cells;
        mRowIndex = rowIndex;
        mBaseIndex = baseIndexForNextDynamicComponent;
        for (DynamicComponentListLayout.CellHolder cell : cells) {
            addHolder(cell.getHolder(), null);
        }
    }

    public int getRowViewType() {
        return mBaseIndex + mCells.getRowTemplateIndex();
    }

    /**
     * The row's position inside its own dynamic list.
     */
    public int getRelativePosition() {
        return mRowIndex;
    }

    public DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> getCells() {
        return mCells;
    }
}
