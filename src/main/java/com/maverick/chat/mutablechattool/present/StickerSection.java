/*
 * Supplies one sticker category as a section of a sectioned RecyclerView. The section has a header
 * chosen by the category's title resource and the header type, and one cell per sticker. Binding a
 * normal sticker loads its origin GIF through Glide with rounded corners, or its WebP when the GIF
 * URL is empty. The special Random_XX item shows a transparent image and, on click, sends a
 * randomly picked other sticker. Each cell reports taps, long presses and raw press, move and
 * release touches to the StickerActionListener, with the category name and whether it is the
 * random item.
 */
package com.maverick.chat.mutablechattool.present;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.maverick.base.proto.Sticker;
import com.maverick.base.proto.StickerOrigin;
import com.maverick.base.proto.StickerThumb;
import com.maverick.base.thirdparty.GlideUtils;
import com.maverick.base.util.LogUtil;
import com.maverick.base.util.RoundedCornersTransform;
import com.maverick.lobby.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.Objects;
import java.util.Random;

public class StickerSection extends Section {
    public SectionedRecyclerViewAdapter adapter;
    public Context context;
    /**
     * Radius passed to RoundedCornersTransform for sticker images, including the random item's
     * transparent placeholder.
     */
    public int cornerRadius = 4;
    /**
     * Latest ACTION_DOWN position in any cell of this section, shared by all cells; the
     * ACTION_MOVE handling reads it for its log line.
     */
    public float downX = 0.0f;
    public float downY = 0.0f;
    /**
     * Header variant: 4 selects the gif_sticker_header_in_create layout, and any other value
     * selects the regular header; it stays 1 with the first constructor.
     */
    public int headerType = 1;
    /**
     * Receives cell events; the tap and long-press paths check it for null before calling it.
     */
    public StickerActionListener listener;
    /**
     * Picks the sticker that the random item's click sends.
     */
    public Random random = new Random();
    /**
     * Supplies the item count, the header title and icon, and the name passed to every listener
     * callback.
     */
    public StickerCategory stickers;

    /**
     * Callbacks from one cell. isRandom is true for the Random_XX item, and click and long press
     * also receive the category name, the cell view and the item index within this section.
     */
    public interface StickerActionListener {
        void onStickerClick(String category, boolean isRandom, View view, int position, Sticker sticker);

        /**
         * url is the origin GIF or WebP URL, or null for the random item.
         */
        void onStickerLongPress(String category, boolean isRandom, View view, int position, Sticker sticker, String url);

        void onStickerMove(boolean isRandom, Sticker sticker);

        void onStickerPress(boolean isRandom, Sticker sticker);

        void onStickerRelease(boolean isRandom, Sticker sticker);
    }

    /**
     * Keeps the default header type 1.
     */
    public StickerSection(Context context, StickerCategory stickers, StickerActionListener stickerActionListener, SectionedRecyclerViewAdapter adapter) {
        super(createSectionParameters());
        this.context = context;
        this.listener = stickerActionListener;
        this.stickers = stickers;
        this.adapter = adapter;
    }

    /**
     * headerType 4 selects the in-create header layout.
     */
    public StickerSection(Context context, int headerType, StickerCategory stickers, StickerActionListener stickerActionListener, SectionedRecyclerViewAdapter adapter) {
        super(createSectionParameters());
        this.context = context;
        this.headerType = headerType;
        this.listener = stickerActionListener;
        this.stickers = stickers;
        this.adapter = adapter;
    }

    /**
     * Every section uses the bigger sticker item layout and gif_sticker_empty for its empty state,
     * while headers are inflated by getHeaderView rather than taken from a fixed resource.
     */
    private static SectionParameters createSectionParameters() {
        return SectionParameters.builder()
                .itemResourceId(R.layout.gif_sticker_bigger_item)
                .headerViewWillBeProvided()
                .emptyResourceId(R.layout.gif_sticker_empty)
                .build();
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public int getContentItemsTotal() {
        // The count is the category size, so the random item, when present, takes one cell.
        return this.stickers.size();
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public View getHeaderView(ViewGroup viewGroup) {
        // A category with a title resource of zero or less gets the empty header layout, and
        // onBindHeaderViewHolder also hides it.
        if (this.stickers.titleResId > 0) {
            int type = this.headerType;
            if (type == 4) {
                return LayoutInflater.from(this.context).inflate(R.layout.gif_sticker_header_in_create, viewGroup, false);
            }
            return LayoutInflater.from(this.context).inflate(R.layout.gif_sticker_header, viewGroup, false);
        }
        return LayoutInflater.from(this.context).inflate(R.layout.gif_sticker_header_empty, viewGroup, false);
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new StickerSectionTitleHolder(view);
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // Every content cell uses StickerLoadingHolder, so binding can reach its image and loading
        // views.
        return new StickerLoadingHolder(view);
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        StickerSectionTitleHolder stickerSectionTitleHolder = (StickerSectionTitleHolder) viewHolder;
        // Titled headers are shown and filled; untitled ones are hidden with GONE but still occupy
        // the section's header slot.
        if (this.stickers.titleResId > 0) {
            stickerSectionTitleHolder.itemView.setVisibility(View.VISIBLE);
            int titleResId = this.stickers.titleResId;
            if (titleResId > 0) {
                stickerSectionTitleHolder.titleText.setText(titleResId);
            }
            int iconResId = this.stickers.iconResId;
            if (iconResId > 0) {
                stickerSectionTitleHolder.titleIcon.setImageResource(iconResId);
            }
            // The name is compared with the literal names of the normal-stickers and favorites
            // categories, and the favorites literal is also the tag looked up in the adapter.
            boolean isNormalStickers = "普通表情".equals(this.stickers.name);
            boolean isFavorites = "我的收藏".equals(this.stickers.name);
            Section section = this.adapter.getSection("我的收藏");
            // The copyright icon goes on the favorites header when favorites has items, else on the normal stickers header.
            if (section != null && section.getContentItemsTotal() > 0) {
                if (isFavorites) {
                    stickerSectionTitleHolder.copyrightIcon.setVisibility(View.VISIBLE);
                } else {
                    stickerSectionTitleHolder.copyrightIcon.setVisibility(View.GONE);
                }
            } else if (isNormalStickers) {
                stickerSectionTitleHolder.copyrightIcon.setVisibility(View.VISIBLE);
            } else {
                stickerSectionTitleHolder.copyrightIcon.setVisibility(View.GONE);
            }
        } else {
            stickerSectionTitleHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override // io.github.luizgrp.sectionedrecyclerviewadapter.Section
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String url;
        final boolean randomFlag;
        final StickerLoadingHolder stickerLoadingHolder = (StickerLoadingHolder) viewHolder;
        // One-element array so that the Glide callbacks, created before the tag exists, can see
        // the StickerViewTag assigned below. They compare it with the view's current tag and
        // ignore results for a cell rebound since. While the array is still null, any result is
        // applied.
        final Object[] boundTag = new Object[1];
        Sticker sticker = this.stickers.stickers.get(i);
        // Random_XX marks the random item, which has no image URL of its own.
        if ("Random_XX".equals(sticker.getId())) {
            randomFlag = true;
            url = null;
            // The random item sends any other sticker of this section on click.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StickerSection stickerSection = StickerSection.this;
                    if (stickerSection.listener != null) {
                        int size = stickerSection.stickers.size();
                        // Picks an index from 1 to size - 1 and never 0, which leaves out the
                        // random item when it sits at index 0; size 5 gives nextInt(4) + 1, one of
                        // 1 to 4. With the random item alone, size - 1 is 0 and nextInt throws
                        // IllegalArgumentException.
                        int nextInt = StickerSection.this.random.nextInt(size - 1) + 1;
                        StickerSection stickerSection2 = StickerSection.this;
                        // Reports the random item's own position i together with the picked
                        // sticker.
                        stickerSection2.listener.onStickerClick(stickerSection2.stickers.name, true, viewHolder.itemView, i, stickerSection2.stickers.getSticker(nextInt));
                    }
                }
            });
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransform(this.cornerRadius));
            // Loads the transparent drawable so that a recycled cell stops showing the sticker
            // from its earlier bind.
            if (stickerLoadingHolder.titleIcon != null) {
                GlideUtils.with(stickerLoadingHolder.titleIcon).load(R.drawable.transparent).apply(requestOptions).into(stickerLoadingHolder.titleIcon);
            }
        } else {
            // Clears the image and the random-item click listener that a recycled cell may carry
            // from an earlier bind.
            stickerLoadingHolder.titleIcon.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
            StickerOrigin origin = sticker.getOrigin();
            String gif = origin.getGif();
            // Falls back to the WebP URL when the GIF URL is null or empty.
            if (TextUtils.isEmpty(gif)) {
                gif = origin.getWebp();
            }
            StickerThumb thumb = sticker.getThumb();
            if (TextUtils.isEmpty(thumb.getGif())) {
                thumb.getWebp();
            }
            url = gif;
            randomFlag = false;
            // A failed load shows ic_gif_fail; the request below is sized to 150 by 150.
            com.bumptech.glide.request.BaseRequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransform(this.cornerRadius)).error(R.drawable.ic_gif_fail);
            // The loading view stays visible until one of the Glide callbacks hides it.
            stickerLoadingHolder.loadingView.setVisibility(View.VISIBLE);
            stickerLoadingHolder.titleIcon.setImageResource(R.drawable.transparent);
            final String originUrl = gif;
            // Loads into a SimpleTarget rather than the view, so the callbacks decide whether the
            // result still belongs to this cell.
            GlideUtils.with(stickerLoadingHolder.titleIcon).load(gif).override(150, 150).apply(requestOptions).into(new SimpleTarget() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    View view = stickerLoadingHolder.loadingView;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    // The loading view is hidden either way, but the error drawable is shown only
                    // if the cell still carries this bind's tag.
                    if (boundTag[0] == null || stickerLoadingHolder.itemView.getTag() == boundTag[0]) {
                        stickerLoadingHolder.titleIcon.setImageDrawable(drawable);
                    }
                    super.onLoadFailed(drawable);
                }

                // Once the first load succeeds, loads the same URL into the view.
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    StickerLoadingHolder holder = stickerLoadingHolder;
                    // A result for a cell that now carries another tag is dropped, leaving the
                    // view to the newer bind.
                    if (holder != null && holder.titleIcon != null && (boundTag[0] == null || holder.itemView.getTag() == boundTag[0])) {
                        // This second request has no rounded-corner transform or error drawable;
                        // it only reuses the 150 by 150 size.
                        GlideUtils.with(holder.titleIcon).load(originUrl).override(150, 150).into(stickerLoadingHolder.titleIcon);
                        stickerLoadingHolder.loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Final copies captured by the gesture, long-click and touch callbacks.
        final boolean isRandom = randomFlag;
        final String stickerUrl = url;
        // A fresh tag object is created for each bind, so the reference check in the Glide
        // callbacks detects rebinding even when the sticker is the same.
        boundTag[0] = new StickerViewTag(isRandom, stickerUrl, sticker);
        viewHolder.itemView.setTag(boundTag[0]);
        // Turns the touches fed in by the touch listener below into single-tap and long-press
        // callbacks.
        final GestureDetector detector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                StickerSection stickerSection = StickerSection.this;
                // Fires only while the view is not long-clickable; setting the long-click listener
                // below makes the view long-clickable, so that listener normally reports long
                // presses instead.
                if (stickerSection.listener != null && !viewHolder.itemView.isLongClickable()) {
                    stickerSection.listener.onStickerLongPress(StickerSection.this.stickers.name, isRandom, viewHolder.itemView, i, sticker, stickerUrl);
                }
            }

            @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                StickerSection stickerSection = StickerSection.this;
                StickerActionListener stickerActionListener = stickerSection.listener;
                if (stickerActionListener != null && !isRandom) {
                    stickerActionListener.onStickerClick(stickerSection.stickers.name, false, viewHolder.itemView, i, sticker);
                }
                // For the random item, the click listener set above reports the tap with
                // isRandom true.
                return super.onSingleTapConfirmed(motionEvent);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                StickerSection stickerSection = StickerSection.this;
                StickerActionListener stickerActionListener = stickerSection.listener;
                if (stickerActionListener != null) {
                    stickerActionListener.onStickerLongPress(stickerSection.stickers.name, isRandom, viewHolder.itemView, i, sticker, stickerUrl);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // Sees every touch first, reports press, move and release, then returns the detector's
        // result; when that result is false, the view's own click and long-click handling still
        // runs.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // These branches call listener without a null check, unlike the tap handlers.
                int action = motionEvent.getAction();
                // ACTION_DOWN records the press point in the section-wide downX and downY before
                // reporting the press.
                if (action == MotionEvent.ACTION_DOWN) {
                    System.currentTimeMillis();
                    Objects.requireNonNull(StickerSection.this);
                    StickerSection.this.downX = motionEvent.getX();
                    StickerSection.this.downY = motionEvent.getY();
                    Objects.requireNonNull(StickerSection.this);
                    StickerSection.this.listener.onStickerPress(isRandom, sticker);
                } else if (action == MotionEvent.ACTION_UP) {
                    // ACTION_UP and ACTION_CANCEL both report a release, so a gesture reports one
                    // release whether it ends normally or is canceled.
                    StickerSection.this.listener.onStickerRelease(isRandom, sticker);
                    Objects.requireNonNull(StickerSection.this);
                }
                // Every ACTION_MOVE is reported, however small the movement, so onStickerMove can
                // fire many times during one gesture.
                if (action == MotionEvent.ACTION_MOVE) {
                    LogUtil.info("StickerSection", "ACTION_MOVE position = " + i + " && xDown = " + StickerSection.this.downX + " && yDown = " + StickerSection.this.downY + " && X = " + motionEvent.getX() + " && Y = " + motionEvent.getY());
                    if (Math.abs(motionEvent.getY() - StickerSection.this.downY) > 0.0f) {
                        Objects.requireNonNull(StickerSection.this);
                    }
                    StickerSection.this.listener.onStickerMove(isRandom, sticker);
                }
                if (action == MotionEvent.ACTION_CANCEL) {
                    StickerSection.this.listener.onStickerRelease(isRandom, sticker);
                    Objects.requireNonNull(StickerSection.this);
                }
                return detector.onTouchEvent(motionEvent);
            }
        });
    }
}
