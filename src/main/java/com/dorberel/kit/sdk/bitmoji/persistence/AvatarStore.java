package com.dorberel.kit.sdk.bitmoji.persistence;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the avatar id of each friend in SharedPreferences, keyed by friend id.
 */
public class AvatarStore {

    private final SharedPreferences preferences;

    public AvatarStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean hasAvatarId(String friendId) {
        return preferences.contains(friendId);
    }

    /**
     * Returns null for a friend never saved; a friend saved without an avatar gives null too.
     */
    public String getAvatarId(String friendId) {
        return preferences.getString(friendId, null);
    }

    /**
     * Saves every friend id to avatar id entry; entries that are not strings are skipped.
     */
    public void saveAvatars(Map<?, ?> avatarIdsByFriendId) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<?, ?> entry : avatarIdsByFriendId.entrySet()) {
            if (entry.getKey() instanceof String
                    && (entry.getValue() == null || entry.getValue() instanceof String)) {
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        editor.apply();
    }
}
