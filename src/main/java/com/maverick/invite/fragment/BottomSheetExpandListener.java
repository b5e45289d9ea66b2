/*
 * A shared show listener that opens a bottom sheet dialog fully expanded as soon as it appears. It
 * finds the Material design_bottom_sheet frame, wraps it in its BottomSheetBehavior and sets
 * STATE_EXPANDED. It does nothing when the dialog is not a BottomSheetDialog or the frame is
 * missing.
 */
package com.maverick.invite.fragment;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetExpandListener implements DialogInterface.OnShowListener {
    public static final BottomSheetExpandListener INSTANCE = new BottomSheetExpandListener();

    private BottomSheetExpandListener() {}

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AddFriendsYouMayKnowDialogFragment.Companion companion = AddFriendsYouMayKnowDialogFragment.Companion;
        BottomSheetDialog bottomSheetDialog = dialogInterface instanceof BottomSheetDialog ? (BottomSheetDialog) dialogInterface : null;
        if (bottomSheetDialog != null) {
            // Looks up the container that the Material library places the sheet content in.
            FrameLayout frameLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
                // Expanding at show time replaces the behaviour's default collapsed state.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }
}
