package com.dorberel.kit.sdk.bitmoji.state;

import android.text.TextUtils;

import com.dorberel.kit.sdk.bitmoji.dagger.scope.FragmentScope;
import com.dorberel.kit.sdk.bitmoji.networking.BitmojiClientCallback;
import com.dorberel.kit.sdk.bitmoji.networking.FriendAvatarClient;
import com.dorberel.kit.sdk.bitmoji.persistence.AvatarStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import request.RequestToken;

/**
 * Keeps track of the currently selected friend, and handles provisioning their avatar URLs.
 */
@FragmentScope
public final class FriendState {

    private final FriendAvatarClient avatarClient;
    private final AvatarStore avatarStore;
    /**
     * Keys are weak, so a listener referenced only here can be collected and stop receiving
     * updates.
     */
    private final WeakHashMap<OnFriendAvatarsChangeListener, Void> listeners;

    private String selectedFriendId;

    private RequestToken pendingRequest;

    public FriendState(FriendAvatarClient avatarClient, AvatarStore avatarStore) {
        this.listeners = new WeakHashMap<>();
        this.avatarClient = avatarClient;
        this.avatarStore = avatarStore;
    }

    /**
     * Updates the currently selected friend's avatars and publishes the result to listeners.
     * <p>
     * If the selected friend's avatar IDs are already cached, the change will be propagated
     * synchronously. Otherwise, listeners are notified once the avatars have been fetched.
     * <p>
     * If a selectFriend request is already in progress, it will be canceled.
     *
     * @param friendIds          list of friends to select from
     * @param selectedFriendIdx selected friend's index
     * @param isContentScrolledLeft if false, fetching is skipped when the avatars of all the
     *                           given friends are already cached.
     */
    public final void selectFriend(final List<String> friendIds, int selectedFriendIdx, boolean isContentScrolledLeft) {
        // selectedFriendIdx must be a valid index into friendIds.
        final String selectedFriendId = friendIds.get(selectedFriendIdx);
        if (pendingRequest != null) {
            // Cancelling stops the earlier response from publishing over this selection.
            pendingRequest.cancel();
        }

        // If cached, publish avatar URLs synchronously.
        if (avatarStore.hasAvatarId(selectedFriendId)) {
            resolveAvatars(selectedFriendId, friendIds);

            // Skip fetching if all of the friends currently being shown are cached.
            if (!isContentScrolledLeft) {
                // When isContentScrolledLeft is true, a fetch always follows, even if every friend
                // is cached.
                boolean allCached = true;
                for (String friendId : friendIds) {
                    if (!avatarStore.hasAvatarId(friendId)) {
                        allCached = false;
                        break;
                    }
                }
                if (allCached) {
                    return;
                }
            }
        } else {
            // Tell listeners to clear the selected avatar URL.
            notifyAvatarsChanged(null, new ArrayList<String>());
        }

        // Asynchronously fetch avatar URLs from API.
        final RequestToken request = pendingRequest = new RequestToken();
        avatarClient.fetchAvatars(friendIds, new BitmojiClientCallback() {

            @Override
            public void onSuccess(Object response) {
                Map responseMap = (Map) response;
                if (responseMap != null) {
                    // Avatars are saved even if the request was cancelled. Only publishing is
                    // skipped.
                    avatarStore.saveAvatars(responseMap);
                    boolean cancelled;
                    synchronized (request) {
                        cancelled = request.cancelled;
                    }
                    if (!cancelled) {
                        resolveAvatars(selectedFriendId, friendIds);
                    }
                }
            }

            @Override
            public void onFailure(boolean cancelled, int statusCode) {

            }
        });
    }

    /**
     * Adds a listener to be notified when avatar URLs change.
     */
    public final void addListener(OnFriendAvatarsChangeListener listener) {
        listeners.put(listener, null);
    }

    /**
     * Lookup cached avatar IDs for the selected friend and provide avatar URLs to listeners.
     */
    private void resolveAvatars(String friendId,
                                List<String> allFriendIds) {
        // Create list of all non-empty avatar IDs (excluding the selected friend).
        List<String> friendAvatars = new ArrayList<>(allFriendIds.size() - 1);

        // Put the selected avatar in the first element.
        // If the selected avatar is not found then use the next one
        // that is available.
        String selectedFriendAvatar = avatarStore.getAvatarId(friendId);
        // friendIds is never empty here, since it contains the selected friend.
        for (String currentFriendId : allFriendIds) {
            String currentAvatarId = avatarStore.getAvatarId(currentFriendId);
            // Friends without an avatar get no placeholder.
            if (!TextUtils.isEmpty(currentAvatarId) && !TextUtils.equals(friendId, currentFriendId)) {
                // If the selected friend has no avatar, the first other friend with one takes its
                // place and is left out of the list. For example, with [A, B, C] where A is
                // selected and has none, B=b and C=c, the result is b with [c].
                if (TextUtils.isEmpty(selectedFriendAvatar)) {
                    selectedFriendAvatar = currentAvatarId;
                } else {
                    friendAvatars.add(currentAvatarId);
                }
            }
        }

        notifyAvatarsChanged(selectedFriendAvatar, friendAvatars);
    }

    /**
     * Stores the provided avatars as the currently selected friend and notifies listeners.
     */
    private void notifyAvatarsChanged(String selectedFriendAvatar, List<String> friendAvatars) {
        // This field receives an avatar id, possibly another friend's or null, not a friend id.
        this.selectedFriendId = selectedFriendAvatar;

        // Iterates over a copy, so listeners may add listeners during notification.
        Set<OnFriendAvatarsChangeListener> listenersCopy = new HashSet<>(listeners.keySet());
        for (OnFriendAvatarsChangeListener listener : listenersCopy) {
            listener.onFriendAvatarsChange(selectedFriendAvatar, friendAvatars);
        }
    }

    public final String getSelectedFriendId() {
        return selectedFriendId;
    }

    public final boolean hasSelectedFriend() {
        return !TextUtils.isEmpty(selectedFriendId);
    }

    /**
     * Notifies listeners of friend avatar state changes.
     */
    public interface OnFriendAvatarsChangeListener {

        void onFriendAvatarsChange(String avatarUrl, List<String> friendAvatarUrls);
    }
}
