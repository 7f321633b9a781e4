package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

/**
 * A program of a channel's guide. Times are server dates.
 */
public class APProgram extends APModel implements Collectable {

    private String channel_id;
    private String starts_at;
    private String ends_at;
    /**
     * "true" when the program is marked live.
     */
    private String is_live;
    private APCategory show_category;
    private String show_category_id;

    public String getChannel_id() {
        return channel_id;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public String getIs_live() {
        return is_live;
    }

    public APCategory getShowCategory() {
        return show_category;
    }

    public String getShow_Category_Id() {
        return show_category_id;
    }
}
