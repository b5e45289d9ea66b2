/*
 * Holds a group invite screen's state: its chat, load and processing flags, and live data for the
 * group proto.
 */
package com.maverick.chatd.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto

class GroupInviteViewModel(application: Application) : BaseViewModel(application) {

    var isGroupLoaded = false

    var isProcessing = false

    var chat: Chat? = null

    /**
     * Throws NullPointerException unless chat and its group are set before this is read.
     */
    val groupId: String
        get() = chat?.group!!.groupId

    val groupLiveData = MutableLiveData<LobbyProto.GroupPB>()
}
