/*
 * Permission-result callback for the call button: when granted, it vibrates, animates the header's
 * call icon and posts a CallEvent with the current user to RxBus.
 */
package com.maverick.chat.widget

import android.widget.ImageView
import com.maverick.base.event.CallEvent
import com.maverick.base.kotlin_ext.animateClick
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class CallAction(private val header: ViewChatRoomUserHeader) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) return
        vibrate()
        header.findViewById<ImageView>(R.id.imageChatHeaderCall).animateClick()
        // With no user loaded, no event is posted, though the vibration and animation have already
        // run.
        header.viewModel.userPbLiveData.value?.also {
            RxBus.getInstance().also { bus ->
                bus.subject.onNext(CallEvent(it))
            }
        }
    }
}
