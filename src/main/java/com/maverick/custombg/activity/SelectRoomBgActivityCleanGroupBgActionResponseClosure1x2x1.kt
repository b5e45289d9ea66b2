/*
 * A suspend function object that restores the sheet after a failed background clear: it hides the
 * progress bar, shows the clear label again, makes the root and the three option texts clickable
 * again and shows a failure toast.
 */
package com.maverick.custombg.activity

import android.widget.RelativeLayout
import android.widget.TextView
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

class SelectRoomBgActivityCleanGroupBgActionResponseClosure1x2x1(
    private val act: SelectRoomBgActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        act.setClearingState(false)
        act.findViewById<RelativeLayout>(R.id.root).isClickable = true
        act.findViewById<TextView>(R.id.textDone).isClickable = true
        act.findViewById<TextView>(R.id.textTakePhoto).isClickable = true
        act.findViewById<TextView>(R.id.textChooseFromAlbum).isClickable = true
        ToastUtils.show(
            act,
            act.getString(R.string.toast_insta_disconnect_fail)
        )
    }
}
