package com.maverick.room.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.ViewStateEvent
import com.maverick.common.room.repository.RoomRepository
import model.InviteCodeData

/**
 * Results of an invite code update land in viewState and inviteCodeData; both are written by the
 * update closures, not inside this class.
 */
class InviteCodeViewModel(application: Application, val repository: RoomRepository) : BaseViewModel(application) {

    val viewState = MutableLiveData<ViewStateEvent>(ViewStateEvent.initial())

    val inviteCodeData = MutableLiveData<InviteCodeData>()

    var inviteCode: String? = null

    companion object {
        private val TAG by lazy { Companion::class.java.canonicalName }
    }

}
