/*
 * Registers each recycler view type against a bean class and a view holder class in two
 * SparseArrays filled in a static block. It then builds view holders for a type by reflection.
 */
package com.maverick.home.adapter.viewholder.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.maverick.home.adapter.viewholder.CreateRoomViewHolder;
import com.maverick.home.entity.BaseBean;
import com.maverick.home.entity.impl.GamePbInfoBean;

import java.lang.reflect.Constructor;

public class RVFactory {

    public static final class RVViewType {

        public static final int CREATE_ROOM_ITEM = 1;
    }


    private static final SparseArray<Class<? extends BaseBean>> mRVBeans = new SparseArray<>();

    private static final SparseArray<Class<? extends BaseViewHolder>> mRVVHs = new SparseArray<>();

    static {
        mRVBeans.put(RVViewType.CREATE_ROOM_ITEM, GamePbInfoBean.class);
        mRVVHs.put(RVViewType.CREATE_ROOM_ITEM, CreateRoomViewHolder.class);
    }

    public static BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // An unregistered viewType returns null here. The getConstructor call then throws
        // NullPointerException, which is caught below.
        Class<? extends BaseViewHolder> vhCls = mRVVHs.get(viewType);
        try {
            // The holder class needs a public constructor taking a single View, and the parent
            // ViewGroup is passed as that View.
            Constructor<? extends BaseViewHolder> vhCon = vhCls.getConstructor(View.class);
            return vhCon.newInstance(parent);

        } catch (Exception e) {
            // Every reflection failure is printed and then falls through to the RuntimeException,
            // so the method never returns null.
            e.printStackTrace();
        }
        throw new RuntimeException("viewType don't have corresponding layout class");
    }
}
