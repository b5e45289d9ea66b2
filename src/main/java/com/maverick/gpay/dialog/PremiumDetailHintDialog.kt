package com.maverick.gpay.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.lobby.R

/**
 * Bottom sheet telling what premium brings, opened from [fromSource]; its enter button starts the
 * pay flow (GooglePayActionActivity), the close button dismisses it.
 */
class PremiumDetailHintDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PremiumDetailHintDialog"
    }

    /** The entry point that opened the sheet. */
    var fromSource: IGooglePayProvider.PayFromSource = IGooglePayProvider.PayFromSource.Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_premium_detail_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val close = view.findViewById<View>(R.id.viewPremiumDetailClose)
        close.setOnClickListener(DebouncedDismissListener(false, close, 500L, false, this))
        view.findViewById<View>(R.id.viewPremiumDetailEnter).setOnClickListener {
            activity?.let { GooglePayModule.getService().launchGooglePayAction(it) }
            dismiss()
        }
    }
}
