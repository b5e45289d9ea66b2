/*
 * RecyclerView adapter that shows a list of picture URLs, each loaded by Glide into the item's
 * image view at a fixed 150dp square. Every view holder attaches a ProfilePicItemClickListener
 * built from the holder and the shared OnItemClickListener to its whole item view. A null URL list
 * shows zero items.
 */
package com.maverick.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.maverick.base.util.DensityUtil;
import com.maverick.base.util.LogUtil;
import com.maverick.lobby.R;

import java.util.List;

public class ProfilePicturesAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * Null is allowed and counts as an empty list in getItemCount.
     */
    public List<String> urls;

    public final OnItemClickListener onItemClickListener;

    public ProfilePicturesAdapter(Context context, List<String> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.urls = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<String> list = this.urls;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ProfilePicViewHolder profilePicViewHolder2 = (ProfilePicViewHolder) holder;
        // Positions come from getItemCount, so this line only runs with a non-null list and an
        // index below its size.
        String str = this.urls.get(i);
        // override makes Glide size the image at 150dp by 150dp in pixels instead of the source
        // size, for example 450 by 450px where one dp is 3px.
        Glide.with(profilePicViewHolder2.context).load(str).apply(new RequestOptions().override(DensityUtil.dpToPx(150.0f), DensityUtil.dpToPx(150.0f))).into(profilePicViewHolder2.imageView);
        LogUtil.INSTANCE.debugWithTag("ProfilePicturesAdapter", "onBindViewHolder()---   position = " + i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself, while the parent
        // is still passed so the layout's params resolve against it.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_profile_pics, viewGroup, false);
        return new ProfilePicViewHolder(inflate, this.onItemClickListener);
    }

    /**
     * Holds the item's image view and listens for clicks on the whole item view, not only the
     * image.
     */
    public static class ProfilePicViewHolder extends RecyclerView.ViewHolder {

        public final Context context;

        public ImageView imageView;

        /**
         * Time of the last accepted click in ms, read and set by ProfilePicItemClickListener; 0
         * accepts the first click.
         */
        public long lastClickTime;

        public final OnItemClickListener listener;

        public ProfilePicViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.ivPics);
            this.listener = onItemClickListener;
            // Taken from the inflated view, so each Glide request in onBindViewHolder uses that
            // view's context.
            this.context = view.getContext();
            view.setOnClickListener(new ProfilePicItemClickListener(this, onItemClickListener));
        }
    }

    /**
     * Takes no arguments, so a click does not report which position was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
