/*
 * Tag that StickerSection sets on each bound cell, recording whether it is the random item, its
 * image URL and its sticker.
 */
package com.maverick.chat.mutablechattool.present;

import com.maverick.base.proto.Sticker;

public class StickerViewTag {
    public boolean random;
    public Sticker sticker;
    public String url;

    public StickerViewTag(boolean random, String url, Sticker sticker) {
        this.random = random;
        this.url = url;
        this.sticker = sticker;
    }
}
