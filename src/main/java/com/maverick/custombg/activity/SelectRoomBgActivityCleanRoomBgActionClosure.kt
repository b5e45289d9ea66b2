/*
 * Clears the room background by sending an empty value to setRoomBackground on Dispatchers.IO. It
 * then either announces the change and closes the screen, or restores the screen for another try.
 */
package com.maverick.custombg.activity

import android.widget.RelativeLayout
import android.widget.TextView
import app.event.CleanRoomBackgroundEvent
import com.maverick.base.http.ApiService
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelectRoomBgActivityCleanRoomBgActionClosure(
    private val activity: SelectRoomBgActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            return@withContext ApiService.getDefaultApi().setRoomBackground("")
        }

        // Success needs both a non-null body and a 2xx status. Either check failing sends control
        // to the restore branch.
        if(response.body() != null && response.isSuccessful){
            // Subscribers get a CleanRoomBackgroundEvent carrying two empty strings before the
            // activity closes.
            RxBus.getInstance().subject.onNext(CleanRoomBackgroundEvent("", ""))
            activity.finish()
        }else{
            // View changes run on the main thread. The clearing state is reset and the root, done,
            // take-photo and album views become clickable again, then a failure toast is shown.
            withContext(Dispatchers.Main){
                activity.setClearingState(false)
                activity.findViewById<RelativeLayout>(R.id.root).isClickable = true
                activity.findViewById<TextView>(R.id.textDone).isClickable = true
                activity.findViewById<TextView>(R.id.textTakePhoto).isClickable = true
                activity.findViewById<TextView>(R.id.textChooseFromAlbum).isClickable = true
                ToastUtils.showShortToast(activity, activity.getString(R.string.toast_insta_disconnect_fail))
            }
        }
    }
}
