/*
 * A confirmation dialog on BaseDialog that shows an optional tips text and reports the result
 * through a ConfirmCallback. Every way of closing goes through the overridden dismiss. Root taps,
 * the cancel button and a platform cancel such as the back key all reach dismiss, which reports
 * onCancel unless clickConfirm is set. The confirm button reports onConfirm, sets the flag, then
 * dismisses, so onCancel is skipped for that close.
 */
package com.maverick.base.widget.dialog.confirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.maverick.base.util.ConfirmCallback;
import com.maverick.base.widget.dialog.BaseDialog;
import com.maverick.lobby.R;

public class RoomSendSmsConfirmDialog extends BaseDialog {

    private String TAG = "RoomSendSmsConfirmDialog";

    private Context mContext;
    private View viewRoot;
    private TextView tvTips;
    private View viewCancel;
    private View viewConfirm;
    private String tips;
    private ConfirmCallback confirmCallback;

    /**
     * Never reset once set, so any later dismiss of the same instance also skips onCancel.
     */
    private boolean clickConfirm = false;


    public RoomSendSmsConfirmDialog(Context context, String tips, ConfirmCallback callback) {
        super(context, R.style.confirmSendSmsDialog);

        this.mContext = context;
        this.confirmCallback = callback;
        this.tips = tips;
    }


    private void initRipple() {
        viewCancel.setForeground(mContext.getDrawable(R.drawable.white_ripple));
        viewConfirm.setForeground(mContext.getDrawable(R.drawable.white_ripple));
    }


    @Override
    public void dismiss() {
        if (!clickConfirm) {
            confirmCallback.onCancel("");
        }

        super.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_room_send_sms_confirm);

        viewRoot = findViewById(R.id.viewRoot);
        tvTips = findViewById(R.id.tvTips);
        viewCancel = findViewById(R.id.viewCancel);
        viewConfirm = findViewById(R.id.viewConfirm);

        // When tips is null or empty, the text from the layout stays.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }

        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallback.onConfirm("");
                clickConfirm = true;
                dismiss();
            }
        });

        // Runs last, after all four views have been looked up.
        initRipple();
    }
}
