/*
 * Header row of the invite list that reacts to share tool taps. shareToolListener reads the tapped
 * tool's shareType, maps it to an InviteWithMethodsEvent code and posts that code on the adapter's
 * RoomViewModel.inviteEvent. The listener reads adapter.roomViewModel at tap time rather than at
 * construction. shareToolsPanel starts null and is not assigned here.
 */
package com.maverick.common.share.adapter

import android.view.ViewGroup
import app.lobby.event.InviteWithMethodsEvent
import app.share.ShareToolAdapter
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.util.LogUtil
import invitebase.BaseInviteHeaderHolder

open class InviteMethodsViewHolder
constructor(
    parent: ViewGroup,
    viewType: Int,
    val adapter: InviteInAppUserAdapter,
) :
    BaseInviteHeaderHolder(parent, viewType) {
    // Resolved on first use to the runtime class's canonical name, so subclasses report their own
    // name.
    private val TAG by lazy {
        this.javaClass.canonicalName
    }
    var shareToolsPanel: ShareToolAdapter? = null
    // Seven shareType values are handled: 202 gives 1, 302 gives 2, 402 gives 3, 506 gives 4, 502
    // gives 5, 4002 gives 6 and 805 gives 7. Any other value is only logged and posts nothing.
    val shareToolListener:ShareToolAdapter.ShareToolClickListener = object :ShareToolAdapter.ShareToolClickListener{
        override fun onToolClick(info: ShareToolIconInfo) {
            // Logs every tap, unmatched types included, under InviteInAppUserAdapter's simple name
            // rather than this holder's TAG.
            LogUtil.info(InviteInAppUserAdapter::class.java.simpleName, "clickShareTool---  shareType = ${info.shareType}")
            // each share tool type maps to an invite method code
            when (info.shareType){
                // Codes do not follow shareType order; for example 502 maps to 5 while 506 maps to
                // 4.
                502->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(5)
                    // setValue must run on the main thread; from other threads postValue hands the
                    // event over, and several posts before delivery leave only the last.
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                302->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(2)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                202->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(1)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                805->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(7)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                506->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(4)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                402->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(3)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                4002->{
                    val liveEvent = adapter.roomViewModel.inviteEvent
                    val event = InviteWithMethodsEvent(6)
                    if (isMainThread()) {
                        liveEvent.value = event
                    } else {
                        liveEvent.postValue(event)
                    }
                }
                else->{

                }
            }
        }
    }
}
