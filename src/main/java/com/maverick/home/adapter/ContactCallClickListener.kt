/*
 * Handles a tap on a contact's call view. It logs the click and, for search rows, reports an
 * event. It then drops a repeat tap by comparing the view's last recorded click time with
 * clickInterval. On an accepted tap it builds a UserPB from the UserItem's phone number and
 * contact name and posts it on RxBus twice: first as a CallEvent, then converted through
 * ProtoMapper as an UnableCallNotifyEvent.
 */
package com.maverick.home.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.CallEvent
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.kotlin_ext.reportEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import app.mapper.ProtoMapper
import homeitems.UserItem

class ContactCallClickListener(private val isSearch: Boolean,
                               private val  targetView: View,
                               private val  clickInterval:Long,
                               private val  isDebouceWithLog: Boolean,
                               private val  userItem: UserItem):View.OnClickListener{
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if(isSearch){
            reportEvent()
        }
        // uptimeMillis is a monotonic clock, so changing the wall clock cannot defeat the check;
        // with clickInterval 500, a tap 300 ms after the last accepted one is dropped and one 600
        // ms after passes.
        val time = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except for Checkable views
        if (ClickTimeTracker.getClickInterval(targetView, time)>clickInterval||targetView is Checkable) {
            // Storing the time before posting makes the next tap measure from this accepted one.
            setLastClickTime(targetView,time)
            if (isDebouceWithLog){
                reportEvent()
            }
            reportEvent()
            val userPB = LobbyProto.UserPB.newBuilder()
                    .setPhoneNumber(userItem.user.phoneNumber)
                    .setContactName(userItem.contactName)
                    .build()
            RxBus.getInstance().post(CallEvent(userPB, true))
            RxBus.getInstance().post(UnableCallNotifyEvent(ProtoMapper.toUser(userPB)))
        }
    }

}
