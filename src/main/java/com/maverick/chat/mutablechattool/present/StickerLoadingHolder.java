/*
 * Holds one sticker cell's views, the image view section_title_iv and the loading indicator
 * loadingView, looked up once at construction for StickerSection to bind.
 */
package com.maverick.chat.mutablechattool.present;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.maverick.lobby.R;

public class StickerLoadingHolder extends RecyclerView.ViewHolder {
    public View loadingView;
    public ImageView titleIcon;

    public StickerLoadingHolder(View view) {
        super(view);
        this.titleIcon = (ImageView) view.findViewById(R.id.section_title_iv);
        this.loadingView = view.findViewById(R.id.loadingView);
    }
}
