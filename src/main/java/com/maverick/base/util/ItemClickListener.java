package com.maverick.base.util;

import com.maverick.base.entity.soundcloud.SoundCloudDataItem;

/**
 * Receives taps on the rows of the SoundCloud lists (tracks, playlists, "your pick" cards, the
 * login row and the playlist info header). Only {@link #onItemClick} must be implemented; every
 * other event does nothing unless overridden.
 *
 * <p>Written in Java so that implementers may declare the item parameter nullable or not.
 */
public interface ItemClickListener {

    /** A row was tapped. */
    void onItemClick(SoundCloudDataItem item);

    /** A finger went down on a row (the tap itself follows as {@link #onItemClick}). */
    default void onItemTouchDown(SoundCloudDataItem item) {
    }

    /** Same event as {@link #onItemTouchDown}, from the "your pick" cards. */
    default void onItemDown(SoundCloudDataItem item) {
        onItemTouchDown(item);
    }

    /** The login row was tapped. */
    default void onLoginItemClick(SoundCloudDataItem item) {
        onLoginClick(item);
    }

    /** Asks the listener to start the SoundCloud login. */
    default void onLoginClick(SoundCloudDataItem item) {
    }

    /** The like button of the playlist info header was tapped. */
    default void onPlayListInfoClick(SoundCloudDataItem item) {
        onLikeClick(item);
    }

    /** Asks the listener to like or unlike the item. */
    default void onLikeClick(SoundCloudDataItem item) {
    }

    default void onItemSelected(SoundCloudDataItem item) {
    }

    default void onItemLongClick(SoundCloudDataItem item) {
    }

    default void onItemShow(SoundCloudDataItem item) {
    }

    default void onItemExpand(SoundCloudDataItem item) {
    }

    default void onItemCollapse(SoundCloudDataItem item) {
    }

    default void onItemAction(SoundCloudDataItem item) {
    }

    default void onPlayClick(SoundCloudDataItem item) {
    }

    default void onMoreClick(SoundCloudDataItem item) {
    }
}
