/*
 * Fills one share-tool row. It looks up the string resource through the application context, puts
 * it on the text view, and then has the view holder apply the item's default share state.
 */
package com.maverick.fsharethird.adapter;

import android.widget.TextView;

import app.room.share.RoomPhotoShareToolViewHolder;

import com.maverick.base.entity.share.RoomPhotoShareTool;
import com.maverick.base.util.AppContext;

public final class ShareItemBinder {

    public static void bindShareItem(int resId, TextView textView, RoomPhotoShareToolViewHolder viewHolder, RoomPhotoShareTool item) {
        String text = AppContext.getContext().getString(resId);
        textView.setText(text);
        viewHolder.bindDefaultShareState(item);
    }
}
