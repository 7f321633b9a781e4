package com.calletro.util.takeover.json;

import com.calletro.model.APLink;

import java.io.Serializable;
import java.util.Date;

/**
 * A takeover event as the listener page sends it (start_take_over_activity): the link to open,
 * an optional sync button shown first, its start time and whether it may interrupt a video.
 */
public class TakeoverEvent implements Serializable {

    private APLink link;
    private APSyncButton sync_button;
    private Date starts_at;
    private boolean interrupt_video;

    public APLink getLink() {
        return link;
    }

    public APSyncButton getSyncButton() {
        return sync_button;
    }

    public Date getStartsAt() {
        return starts_at;
    }

    public boolean isInterruptVideo() {
        return interrupt_video;
    }
}
