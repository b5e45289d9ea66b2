/*
 * Finishes the host activity of the given camera fragment whenever the attached dialog is
 * cancelled.
 */
package com.maverick.pfp.ext

import android.content.DialogInterface
import com.maverick.pfp.fragment.PfpCameraFragment

class FinishOnCancelListener(
    private val fragment: PfpCameraFragment
) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        fragment.activity?.finish()
    }
}
