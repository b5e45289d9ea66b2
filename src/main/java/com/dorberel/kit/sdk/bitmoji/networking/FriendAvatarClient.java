package com.dorberel.kit.sdk.bitmoji.networking;

import java.util.List;

/**
 * Fetches the avatar ids of friends. On success the callback receives a Map from friend id to
 * avatar id.
 */
public interface FriendAvatarClient {

    void fetchAvatars(List<String> friendIds, BitmojiClientCallback callback);
}
