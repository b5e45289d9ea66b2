/*
 * Holds the share-tools row and turns a tap on a share tool into an InviteWithMethodsEvent on the
 * view model's resultLiveData. The listener object is created once per holder and captures the
 * constructor's viewModel, so it keeps publishing to that view model for the holder's whole life.
 * Each tap is logged first, then its shareType picks the method code.
 */
package groupinvite

import android.view.ViewGroup
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.kotlin_ext.ViewExt
import com.maverick.base.util.LogUtil
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import invitebase.BaseInviteHeaderHolder
import app.lobby.event.InviteWithMethodsEvent
import app.share.ShareToolAdapter

internal class InviteShareToolsHolder(
    viewModel: GroupInviteViewModel,
    parent: ViewGroup,
) : BaseInviteHeaderHolder(parent, 2) {

    /**
     * The grid adapter over the base's shareTools; the list's adapter sets it when it binds the row.
     */
    var adapter: ShareToolAdapter? = null

    /**
     * Nothing in this class registers the listener, so taps publish only once it is handed to a
     * ShareToolAdapter.
     */
    val shareToolListener: ShareToolAdapter.ShareToolClickListener = object : ShareToolAdapter.ShareToolClickListener {
        override fun onToolClick(info: ShareToolIconInfo) {
            LogUtil.info("InviteInAppUserAdapter", "clickShareTool---  shareType = ${info.shareType}")
            // Each share tool type is forwarded as its own invite method.
            when (info.shareType) {
                // Example: a tool with shareType 402 yields InviteWithMethodsEvent(3); a shareType
                // not listed, such as 500, matches no branch and is only logged.
                202 -> {
                    val liveData = viewModel.resultLiveData
                    val event = InviteWithMethodsEvent(1)
                    // setValue may only be called on the main thread; postValue sets the event
                    // there later, and of several posts made before then, only the last is
                    // delivered.
                    if (ViewExt.isMainThread()) {
                        liveData.value = event
                    } else {
                        liveData.postValue(event)
                    }
                }
                302 -> {
                    val liveData = viewModel.resultLiveData
                    val event = InviteWithMethodsEvent(2)
                    if (ViewExt.isMainThread()) {
                        liveData.value = event
                    } else {
                        liveData.postValue(event)
                    }
                }
                402 -> {
                    val liveData = viewModel.resultLiveData
                    val event = InviteWithMethodsEvent(3)
                    if (ViewExt.isMainThread()) {
                        liveData.value = event
                    } else {
                        liveData.postValue(event)
                    }
                }
                805 -> {
                    val liveData = viewModel.resultLiveData
                    val event = InviteWithMethodsEvent(7)
                    if (ViewExt.isMainThread()) {
                        liveData.value = event
                    } else {
                        liveData.postValue(event)
                    }
                }
            }
        }
    }

}
