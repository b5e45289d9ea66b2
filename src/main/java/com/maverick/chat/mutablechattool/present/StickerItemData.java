/*
 * Plain holder that groups a sticker with its view, label, tag and highlighted flag; the
 * constructor only stores the five values, all public and mutable.
 */
package com.maverick.chat.mutablechattool.present;

import android.view.View;

import com.maverick.base.proto.Sticker;

public class StickerItemData {
    public boolean highlighted;
    public String label;
    public Sticker sticker;
    public String tag;
    public View view;

    public StickerItemData(View view, String label, Sticker sticker, boolean highlighted, String tag) {
        this.view = view;
        this.label = label;
        this.sticker = sticker;
        this.highlighted = highlighted;
        this.tag = tag;
    }
}
