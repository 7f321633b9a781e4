package com.calletro.genericapp.components.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Row templates of a dynamic list, read from the screen metadata JSON. Rows take the templates in
 * turn: row i uses template i % size, and holds one cell per image key of its template.
 */
public class DynamicRowsMetaData {

    private List<DynamicRowMetaData> rowsMetaData = new ArrayList<>();

    public List<DynamicRowMetaData> getRowsMetaData() {
        return rowsMetaData;
    }

    public void setRowsMetaData(List<DynamicRowMetaData> rowsMetaData) {
        this.rowsMetaData = rowsMetaData;
    }

    public static class DynamicRowMetaData {
        /**
         * One image JSON key per cell of the row.
         */
        private List<String> cellImagesKeys = new ArrayList<>();
        /**
         * A ComponentStyle.CellLayout name; null means the component's own cell layout.
         */
        private String cellLayout;
        /**
         * Row height / row width; 0 or less keeps the cell layout's height.
         */
        private float aspectRatio;

        public List<String> getCellImagesKeys() {
            return cellImagesKeys;
        }

        public void setCellImagesKeys(List<String> cellImagesKeys) {
            this.cellImagesKeys = cellImagesKeys;
        }

        public String getCellLayout() {
            return cellLayout;
        }

        public void setCellLayout(String cellLayout) {
            this.cellLayout = cellLayout;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }
    }
}
