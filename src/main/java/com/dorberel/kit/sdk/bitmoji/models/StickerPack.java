package com.dorberel.kit.sdk.bitmoji.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of stickers. Hidden packs are still searched by tag but are not listed as packs.
 */
public class StickerPack {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("visible")
    private boolean visible;

    @SerializedName("stickers")
    private List<Sticker> stickers;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Never null: a pack without stickers gives an empty list.
     */
    public List<Sticker> getStickers() {
        return stickers != null ? stickers : new ArrayList<Sticker>();
    }
}
