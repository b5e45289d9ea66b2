/*
 * Adds game and ready counts as LiveData starting at zero to the recycler-view base, plus a game
 * descriptor that starts null.
 */
package com.maverick.home.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.maverick.base.proto.LobbyProto

class CreateRoomRecyclerViewViewModel(application: Application) :
    CommonRecyclerViewViewModel(application) {
    var gameCount = MutableLiveData<Int>(0)
    var readyCount = MutableLiveData<Int>(0)
    var gameInfo: LobbyProto.GamePB? = null
}
