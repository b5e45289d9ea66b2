/*
 * RecyclerView holder that caches child views by id, so repeated binds skip findViewById, and
 * stores arbitrary objects under int keys.
 */
package com.maverick.chat.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * A miss stores whatever findViewById returned. A stored null reads back as a miss, so that id
     * is searched again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<Object> mTags = new SparseArray<>();

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T> T getTag(int id) {
        // Returns null when nothing was stored under id. The cast is unchecked, so a wrong T fails
        // at the caller.
        return (T) mTags.get(id);
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);

        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }

        return (T) view;
    }

    public <T> void setTag(int id, T obj) {
        mTags.put(id, obj);
    }
}
