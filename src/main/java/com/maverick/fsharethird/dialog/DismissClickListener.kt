/*
 * Click handler that dismisses the given InviteShareDialog on any tap.
 */
package com.maverick.fsharethird.dialog

import android.view.View

class DismissClickListener(private val dialog:InviteShareDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
