/*
 * A progress dialog whose look and behaviour come from a ProgressDialogOption. onCreate applies
 * the background, the progress bar size, its drawable, outside-touch dismissal and the optional
 * tips text. The constructor enables cancel on outside touch, which onCreate then overrides from
 * the option. onKeyDown can swallow the back key, and showFullScreen resizes the window to the
 * screen.
 */
package com.maverick.base.widget.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.maverick.base.entity.ProgressDialogOption;
import com.maverick.base.util.ScreenUtils;
import com.maverick.lobby.R;

public class ProgressDialog extends Dialog {

    private Context mContext;
    /**
     * Read in onCreate and on every key press, so it must be non-null before the dialog is shown.
     */
    public ProgressDialogOption mOption;

    private View viewRoot;
    private ProgressBar progressBar;
    private TextView tvTips;


    public ProgressDialog(Context mContext, ProgressDialogOption option) {
        super(mContext, R.style.progressDialog);

        this.mContext = mContext;
        this.mOption = option;

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_progress);

        viewRoot = findViewById(R.id.viewRoot);

        progressBar = findViewById(R.id.progressBar);
        LinearLayout.LayoutParams progressBarLayoutParams = (LinearLayout.LayoutParams)progressBar.getLayoutParams();

        tvTips = findViewById(R.id.tvTips);

        viewRoot.setBackgroundResource(mOption.getDialogBgDrawableId());

        // The option size is in dp and is converted to pixels. The params object is changed in
        // place before the first layout pass, so the new size is used when the bar is laid out.
        progressBarLayoutParams.width = ScreenUtils.dpToPx(mOption.getProgressBarSize());
        progressBarLayoutParams.height = ScreenUtils.dpToPx(mOption.getProgressBarSize());

        // Color code 0 picks the green drawable and 1 the white one. Any other value keeps the
        // drawable set in the layout.
        if (mOption.getProgressBarColor() == 0) {
            progressBar.setIndeterminateDrawable(getContext().getDrawable(R.drawable.green_wait_progressbg));
        }else if (mOption.getProgressBarColor() == 1) {
            progressBar.setIndeterminateDrawable(getContext().getDrawable(R.drawable.white_wait_progressbg));
        }

        if (mOption.isTouchOutDismiss()) {
            setCanceledOnTouchOutside(true);
        }else {
            setCanceledOnTouchOutside(false);
        }

        if (mOption.isShowProgressTips()) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(mOption.getShowProgressTipsStrId());
        }else {
            tvTips.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果禁止了back键, 就直接拦截按键不往下传
            if (!mOption.isBackKey()) {
                return true;
            }
        }

        // Other keys, and back when the option allows it, go to the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Unlike the other dialogs' versions, this does not call show(). It only resizes the window to
     * the full screen height and width.
     */
    public void showFullScreen() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = ScreenUtils.getScreenHeight(getContext());
        windowParams.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(windowParams);
    }
}
