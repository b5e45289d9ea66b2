package com.maverick.chat.mutablechattool.present;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.maverick.lobby.R;

public class StickerSectionTitleHolder extends RecyclerView.ViewHolder {
    public ImageView copyrightIcon;
    public ImageView titleIcon;
    public TextView titleText;

    public StickerSectionTitleHolder(View view) {
        super(view);
        this.titleIcon = (ImageView) view.findViewById(R.id.section_title_iv);
        this.titleText = (TextView) view.findViewById(R.id.section_title_tv);
        this.copyrightIcon = (ImageView) view.findViewById(R.id.copyright_iv);
    }
}
