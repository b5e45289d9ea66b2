/*
 * Pairs a sticker list with a tag list; both are kept as passed rather than copied, so later
 * changes to those lists show through the getters.
 */
package com.dorberel.kit.sdk.bitmoji.search;

import com.dorberel.kit.sdk.bitmoji.models.Sticker;

import java.util.List;

public class SearchResult {
    private final List<Sticker> stickers;
    private final List<String> tags;

    public SearchResult(List<Sticker> stickers, final List<String> tags) {
        this.stickers = stickers;
        this.tags = tags;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public List<String> getTags() {
        return tags;
    }
}
