package com.dorberel.kit.sdk.bitmoji.search;

/**
 * Emotion packs a tag can belong to; NONE for tags outside every emotion pack.
 */
public enum EmotionPackId {
    NONE(null),
    HAPPY("happy"),
    SAD("sad"),
    ANGRY("angry"),
    LOVE("love"),
    SURPRISED("surprised");

    private final String packId;

    EmotionPackId(String packId) {
        this.packId = packId;
    }

    public String getPackId() {
        return packId;
    }

    /**
     * Returns the emotion pack with this pack id, or null when the pack is not an emotion pack.
     */
    public static EmotionPackId fromPackId(String packId) {
        if (packId == null) {
            return null;
        }
        for (EmotionPackId id : values()) {
            if (packId.equals(id.packId)) {
                return id;
            }
        }
        return null;
    }
}
