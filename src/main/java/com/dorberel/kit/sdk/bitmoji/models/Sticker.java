package com.dorberel.kit.sdk.bitmoji.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker of a pack as parsed from the pack JSON. Two stickers are equal when their comic
 * ids and friendmoji flags match, so the same comic listed by two packs is indexed once.
 */
public class Sticker {

    @SerializedName("comic_id")
    private String comicId;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("supports_friendmoji")
    private boolean friendmoji;

    public String getComicId() {
        return comicId;
    }

    /**
     * Never null: a sticker without tags gives an empty list.
     */
    public List<String> getTags() {
        return tags != null ? tags : new ArrayList<String>();
    }

    /**
     * True for stickers that show the user together with a friend.
     */
    public boolean isFriendmoji() {
        return friendmoji;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Sticker)) {
            return false;
        }
        Sticker other = (Sticker) o;
        return friendmoji == other.friendmoji
                && (comicId == null ? other.comicId == null : comicId.equals(other.comicId));
    }

    @Override
    public int hashCode() {
        int result = comicId != null ? comicId.hashCode() : 0;
        return 31 * result + (friendmoji ? 1 : 0);
    }
}
