/*
 * Option set for a progress dialog: back-key and outside-touch flags, progress bar size and color,
 * an optional tip string and a background drawable. Every option has a default, so callers only
 * set what differs.
 */
package com.maverick.base.entity;

import com.maverick.lobby.R;

public class ProgressDialogOption {

    /**
     * Intended values for progressBarColor; setProgressBarColor does not check its argument, so
     * any other int is stored as given.
     */
    public static final int PB_COLOR_GREEN = 0;
    public static final int PB_COLOR_WHITE = 1;

    /**
     * Both flags default to false until their setters are called.
     */
    private boolean backKey = false;
    private boolean touchOutDismiss = false;
    private int progressBarSize = 32; //dp
    private int progressBarColor = PB_COLOR_GREEN; // 进度条颜色 0- 草绿色，1-白色
    private boolean showProgressTips = false;
    /**
     * Default resource ids from the generated R class; the setters store any int unchecked, so a
     * replacement must be a valid id of the same resource kind.
     */
    private int showProgressTipsStrId = R.string.common_loading;
    private int dialogBgDrawableId = R.drawable.colorblack_40_bg;


    public boolean isBackKey() {
        return backKey;
    }

    public void setBackKey(boolean backKey) {
        this.backKey = backKey;
    }

    public boolean isTouchOutDismiss() {
        return touchOutDismiss;
    }

    public void setTouchOutDismiss(boolean touchOutDismiss) {
        this.touchOutDismiss = touchOutDismiss;
    }

    public int getProgressBarSize() {
        return progressBarSize;
    }

    public void setProgressBarSize(int progressBarSize) {
        this.progressBarSize = progressBarSize;
    }

    public boolean isShowProgressTips() {
        return showProgressTips;
    }

    public void setShowProgressTips(boolean showProgressTips) {
        this.showProgressTips = showProgressTips;
    }

    public int getShowProgressTipsStrId() {
        return showProgressTipsStrId;
    }

    public void setShowProgressTipsStrId(int showProgressTipsStrId) {
        this.showProgressTipsStrId = showProgressTipsStrId;
    }

    public int getProgressBarColor() {
        return progressBarColor;
    }

    public void setProgressBarColor(int progressBarColor) {
        this.progressBarColor = progressBarColor;
    }

    public int getDialogBgDrawableId() {
        return dialogBgDrawableId;
    }

    /**
     * The parameter holds a drawable resource id, the same kind of value as the field, not a
     * Drawable object.
     */
    public void setDialogBgDrawableId(int dialogBgDrawable) {
        this.dialogBgDrawableId = dialogBgDrawable;
    }
}
