package com.calletro.notificationcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The crossmates button: hidden until crossmates goes live, its icon tells of new events, and a
 * click opens the one timeline or the notification center. It follows the broker's crossmates
 * messages while attached.
 */
public class NotificationCenterButton extends FrameLayout implements IAPBrokerListener
{
    private static final int[] EVENTS = {268435498, 268435488, 268435585, 268435586, 268435587, 268435588};

    final Context                   context;
    final ImageView                 icon;
    final List<Events2TimelineId>   timelines = new ArrayList<Events2TimelineId>();

    public NotificationCenterButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        icon = new ImageView(context);
        icon.setImageResource(OSUtil.getDrawableResourceIdentifier("crossmates_icon"));
        addView(icon);
        setVisibility(GONE);
        setOnClickListener(new ButtonClickListener(this));
    }

    void updateTimelines(List<Events2TimelineId> newTimelines)
    {
        timelines.clear();
        if(newTimelines != null)
        {
            timelines.addAll(newTimelines);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        for(int event : EVENTS)
        {
            APMessageBroker.getInstance().addListener(event, this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        for(int event : EVENTS)
        {
            APMessageBroker.getInstance().removeListener(event, this);
        }
        super.onDetachedFromWindow();
    }

    /** Messages may come from any thread; the button changes on the UI thread. */
    @Override
    public void onBrokerEventOccurred(Integer eventCode, Object data)
    {
        post(new ButtonStateRunnable(this, eventCode, data));
    }
}
