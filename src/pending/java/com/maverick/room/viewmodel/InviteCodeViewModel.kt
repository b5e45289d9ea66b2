package com.maverick.room.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.ViewStateEvent
import com.maverick.common.room.repository.RoomRepository

/**
 * Results of an invite code update land in viewState and inviteCodeData; both are written by the
 * update closures.
 */
class InviteCodeViewModel(application: Application, val repository: RoomRepository) : BaseViewModel(application) {

    val viewState = MutableLiveData<ViewStateEvent>(ViewStateEvent.initial())

    val inviteCodeData = MutableLiveData<InviteCodeData>()

    var inviteCode: String? = null

    /** The room whose invite code is edited. */
    var roomId: String = ""

    /** Sends [inviteCode] for [region] of room [roomId]; the outcome lands in viewState and inviteCodeData. */
    fun updateInviteCode(inviteCode: String, region: String, roomId: String) {
        this.inviteCode = inviteCode
        viewState.value = ViewStateEvent(true, null)
        launch(
            InviteCodeViewModelUpdateInviteCodeClosure(this, roomId, inviteCode, region),
            InviteCodeViewModelUpdateInviteCodeClosure2(this, inviteCode, region, roomId)
        )
    }

    companion object {
        private val TAG by lazy { Companion::class.java.canonicalName }
    }

}
