/*
 * Singleton Runnable that dismisses the progress dialog held in SnapchatShare.progressDialog when
 * one is set, logging any exception from dismiss instead of letting it escape run.
 */
package com.maverick.fsharethird.shares;

import android.app.Dialog;

import com.maverick.base.util.LogUtil;

public final class DismissDialogTask implements Runnable {

    public static final DismissDialogTask INSTANCE = new DismissDialogTask();

    private DismissDialogTask() {
    }

    @Override
    public final void run() {
        try {
            Dialog dialog = SnapchatShare.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   mDialog dismiss Exception");
        }
    }
}
