/*
 * Stand-in for recyclerview-flexibledivider (com.yqritc), not the library: it is not served by the
 * Maven registry this build uses. Only what the app calls is here.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared part of the two decorations: a solid divider of size pixels after every item, the last
 * one only when showLastDivider was asked for. The space is reserved with item offsets and
 * painted in onDraw.
 */
abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    protected final Paint paint = new Paint();
    protected final int size;
    private final boolean showLastDivider;

    FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    /** Whether the item at this adapter position gets a divider after it. */
    protected boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        return showLastDivider || position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, view)) {
            setOffset(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                dividerBounds(parent, child, bounds);
                canvas.drawRect(bounds, paint);
            }
        }
    }

    /** Puts the divider's space into the item's offsets. */
    protected abstract void setOffset(Rect outRect);

    /** Where the divider after child is drawn. */
    protected abstract void dividerBounds(RecyclerView parent, View child, Rect bounds);

    @SuppressWarnings("unchecked")
    abstract static class Builder<T extends Builder<T>> {
        private final Context context;
        private int color = Color.TRANSPARENT;
        private int size = DEFAULT_SIZE;
        private boolean showLastDivider;

        Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorResId) {
            color = context.getColor(colorResId);
            return (T) this;
        }

        /** Divider thickness in pixels. */
        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }
    }
}
