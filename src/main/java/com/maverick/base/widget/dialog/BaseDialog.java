/*
 * A Dialog subclass whose constructors pass straight to the platform Dialog. It adds one helper
 * that shows the dialog, then narrows the window width to the smaller of the screen's height and
 * width.
 */
package com.maverick.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.maverick.base.util.ScreenUtils;

public class BaseDialog extends Dialog {

    private String TAG = "BaseDialog";


    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }



    public void showFullScreen() {
        this.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // Taking the minimum keeps the width to the short side of the screen in either
        // orientation. For example, a 1080 by 2340 screen gives 1080 whether it is held upright or
        // sideways; the height is left as it was.
        int width = Math.min(ScreenUtils.getScreenHeight(getContext()), ScreenUtils.getScreenWidth(getContext()));
        windowParams.width  = width;
        window.setAttributes(windowParams);
    }


}
