package com.maverick.home.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.maverick.base.util.LogUtil;

public final class AddFriendsItemClickListener implements i2.b_2 {
    public static final AddFriendsItemClickListener INSTANCE = new AddFriendsItemClickListener();

    private AddFriendsItemClickListener() {}

    @Override
    public final void a(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LogUtil.debug("setOnItemClickListener");
    }
}
