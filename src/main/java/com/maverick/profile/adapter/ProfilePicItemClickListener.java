/*
 * Click handler for a profile-picture item. A click reaches the adapter's item listener only when
 * enough time has passed since the holder's last accepted click. Each holder keeps its own time,
 * so items debounce separately.
 */
package com.maverick.profile.adapter;

import android.view.View;

import com.maverick.base.util.StringUtils;

public final class ProfilePicItemClickListener implements View.OnClickListener {
    public final ProfilePicturesAdapter.ProfilePicViewHolder holder;
    public final ProfilePicturesAdapter.OnItemClickListener listener;

    public ProfilePicItemClickListener(ProfilePicturesAdapter.ProfilePicViewHolder profilePicViewHolder, ProfilePicturesAdapter.OnItemClickListener onItemClickListener) {
        this.holder = profilePicViewHolder;
        this.listener = onItemClickListener;
    }

    @Override
    public final void onClick(View view) {
        ProfilePicturesAdapter.ProfilePicViewHolder profilePicViewHolder = this.holder;
        ProfilePicturesAdapter.OnItemClickListener onItemClickListener = this.listener;
        // Ignore clicks that follow the previous one within 1000 ms
        if (StringUtils.isIntervalElapsed(profilePicViewHolder.lastClickTime, 1000)) {
            // The time is stored before the listener runs, and ignored clicks leave it unchanged.
            profilePicViewHolder.lastClickTime = System.currentTimeMillis();
            // A null listener still updates the click time, so the debounce holds even with
            // nothing attached.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        }
    }
}
