/*
 * Answers lookups over sticker data indexed elsewhere: stickers per tag, visible packs per title,
 * stickers per comic ID, an emotion pack per tag and the set of tags that have solomoji stickers.
 * Each map is kept as passed and nothing here changes it, so results reflect the caller's
 * collections.
 */
package com.dorberel.kit.sdk.bitmoji.search;

import com.dorberel.kit.sdk.bitmoji.models.Sticker;
import com.dorberel.kit.sdk.bitmoji.models.StickerPack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StickerTagIndex {

    private final LinkedHashMap<String, List<Sticker>> stickersByTag;
    private final LinkedHashMap<String, StickerPack> packsByTag;
    private final LinkedHashMap<String, Sticker> stickersByComicId;
    private final StickerPack popularPack;
    private final Map<String, EmotionPackId> emotionPacksByTag;
    private final Set<String> solomojiTags;

    public StickerTagIndex(LinkedHashMap<String, List<Sticker>> stickersByTag, LinkedHashMap<String, StickerPack> packsByTag, LinkedHashMap<String, Sticker> stickersByComicId, Map<String, EmotionPackId> emotionPacksByTag, Set<String> solomojiTags, StickerPack popularPack) {
        this.stickersByTag = stickersByTag;
        this.packsByTag = packsByTag;
        this.stickersByComicId = stickersByComicId;
        this.emotionPacksByTag = emotionPacksByTag;
        this.solomojiTags = solomojiTags;
        this.popularPack = popularPack;
    }

    public boolean doesTagHaveSolomoji(String tag) {
        return solomojiTags.contains(tag);
    }

    /**
     * Keys keep the given map's insertion order; StickerIndexingTask inserts tags by decreasing
     * usage count, so the most used tags come first.
     */
    public Set<String> getAllTags() {
        return stickersByTag.keySet();
    }

    /**
     * Tags with no emotion pack map to EmotionPackId.NONE instead of null, sparing callers a null
     * check.
     */
    public EmotionPackId getEmotionPackIdForTag(String tag) {
        EmotionPackId emotionPack = emotionPacksByTag.get(tag);
        if (null == emotionPack) {
            emotionPack = EmotionPackId.NONE;
        }

        return emotionPack;
    }

    public StickerPack getPackForTag(String packName) {
        return packsByTag.get(packName);
    }

    /**
     * A missing popular pack yields a new empty list rather than null.
     */
    public List<Sticker> getPopularStickers() {
        if (popularPack == null) {
            return new ArrayList<>();
        }
        return popularPack.getStickers();
    }

    public Sticker getStickerForComicId(String comicId) {
        return stickersByComicId.get(comicId);
    }

    /**
     * Pack titles are checked before tags, so if a pack titled "happy" and a tag "happy" both
     * exist, the pack's stickers are returned.
     */
    public List<Sticker> getStickersForTag(String searchTag) {
        if (packsByTag.containsKey(searchTag)) {
            StickerPack parent = packsByTag.get(searchTag);
            return parent.getStickers();
        } else if (stickersByTag.containsKey(searchTag)) {
            return stickersByTag.get(searchTag);
        }

        // Return an empty list for unknown tags.
        return new ArrayList<>();
    }

    public Collection<StickerPack> getVisiblePacks() {
        return packsByTag.values();
    }
}
