/*
 * Shows a row of avatars for a room share card. It holds at most maxCount entries from a copy of
 * the URL list. seatType does two jobs: it picks the normal or the big item layout in
 * onCreateViewHolder, and it is passed to each holder, where the big holder uses it to choose its
 * placeholder. Each holder fetches its bitmap through Glide and blocks until the fetch finishes.
 */
package com.maverick.fsharethird.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.maverick.base.thirdparty.GlideUtils;
import com.maverick.lobby.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends RecyclerView.Adapter {

    /**
     * Upper bound on the number of rows shown; extra URLs are never bound.
     */
    public int maxCount;
    public int seatType;
    public List<String> avatarUrls;

    public AvatarListAdapter(int seatType, int maxCount, List<String> avatarUrls) {
        this.seatType = seatType;
        this.maxCount = maxCount;
        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null list makes this constructor throw NullPointerException.
        this.avatarUrls = new ArrayList<>(avatarUrls);
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the two. For example, 5 URLs with maxCount 3 give 3 rows, while 2
        // URLs with maxCount 3 give 2 rows.
        return avatarUrls.size() > maxCount ? maxCount : avatarUrls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        String avatarUrl;
        // Positions beyond the list fall through to loadAvatar with an empty string, which shows
        // the placeholder drawable.
        if (position < avatarUrls.size()) {
            avatarUrl = avatarUrls.get(position);
            avatarViewHolder.loadAvatar(avatarUrl);
        }else{
            avatarViewHolder.loadAvatar("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These seat types use the large avatar layout
        if(seatType == 506 ||  seatType == 3001 || seatType == 3002  || seatType == 507 || seatType==508){
            // Inflated without attaching to the parent, as RecyclerView requires; the big holder
            // then looks up a different ImageView id.
            return new BigAvatarViewHolder(seatType,LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_avatar_room_share, parent, false));
        }
        return new AvatarViewHolder(seatType,LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_room_share, parent, false));
    }

    /**
     * Base holder; the seatType it keeps is read only by BigAvatarViewHolder.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public int seatType;

        public AvatarViewHolder(int seatType,View itemView) {
            super(itemView);
            this.seatType=seatType;
            avatarView = itemView.findViewById(R.id.imagePlayerAvatar);
        }

        /**
         * An empty or null URL shows the seat placeholder. Otherwise, submit().get() blocks the
         * calling thread until Glide delivers the bitmap. On any exception the trace is printed
         * and the view keeps whatever image it showed before, which for a recycled holder can be
         * an earlier avatar.
         */
        public void loadAvatar(String avatarUrl) {
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarView.setImageResource(R.drawable.img_snap_instastory_seat);

            } else {
                try {
                    Bitmap bitmap = GlideUtils.with(itemView)
                            .asBitmap()
                            .load(avatarUrl)
                            .apply(new RequestOptions())
                            .submit()
                            .get();
                    avatarView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Calls the base constructor first, which looks up imagePlayerAvatar, and then replaces
     * avatarView with the imagePlayerBigAvatar view; every load goes to the big view.
     */
    public static class BigAvatarViewHolder extends AvatarViewHolder {

        public BigAvatarViewHolder(int seatType,View itemView) {
            super(seatType,itemView);
            avatarView = itemView.findViewById(R.id.imagePlayerBigAvatar);
        }

        @Override
        public void loadAvatar(String avatarUrl) {
            if (TextUtils.isEmpty(avatarUrl)) {
                // Seat type 506 gets the Instagram feed placeholder; every other big-layout seat
                // type falls back to the same placeholder as the small holder.
                if(seatType==506){
                    avatarView.setImageResource(R.drawable.img_instagramfeed_seat);
                }else {
                    avatarView.setImageResource(R.drawable.img_snap_instastory_seat);
                }
            } else {
                try {
                    Bitmap bitmap = GlideUtils.with(itemView)
                            .asBitmap()
                            .load(avatarUrl)
                            .apply(new RequestOptions())
                            .submit()
                            .get();
                    avatarView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
