/*
 * Debounces online-data refresh events onto ChatThreadManager's handler as message 2, with the
 * event's list as its payload.
 */
package com.maverick.chatthread.manager;

import android.os.Handler;
import android.os.Message;

import com.maverick.base.entity.OnlineData;

import app.event.HomeOnlineDataRefreshEvent;

import java.util.List;

public final class OnlineDataObserver implements io.reactivex.functions.Consumer {
    public static final OnlineDataObserver INSTANCE = new OnlineDataObserver();

    @Override
    public final void accept(Object o) {
        HomeOnlineDataRefreshEvent event = (HomeOnlineDataRefreshEvent) o;
        List<OnlineData> onlineData = event.getOnlineData();
        Handler handler = ChatThreadManager.handler;
        // Any message 2 still pending is dropped, so a burst of events within 60 ms delivers only
        // the last list.
        handler.removeMessages(2);
        Message msg = handler.obtainMessage(2);
        msg.obj = onlineData;
        handler.sendMessageDelayed(msg, 60L);
    }

    private OnlineDataObserver() {
    }
}
