/*
 * A shared item click listener for quick adapters. On each click it only writes a fixed debug
 * message and ignores the adapter, view and position.
 */
package com.maverick.home.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.maverick.base.util.LogUtil;

public final class AddFriendsItemClickListener implements OnItemClickListener {
    public static final AddFriendsItemClickListener INSTANCE = new AddFriendsItemClickListener();

    private AddFriendsItemClickListener() {}

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        LogUtil.debug("setOnItemClickListener");
    }
}
