/*
 * On an MQTT connection event, reloads the open group chat's messages through the group chat
 * delegate, passing the view model, adapter, rvUserChats list and a completion closure.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R
import app.event.MqttEstablishEvent
import io.reactivex.functions.Consumer

class GroupMessageReloadConsumer(val listController: ChatRoomListController) : Consumer<MqttEstablishEvent> {
    override fun accept(t: MqttEstablishEvent?) {
        // Checked first because viewLifecycleOwner throws when the fragment has no view.
        if (listController.isViewDetached) return
        listController.groupChatDelegate.reloadGroupChats(
            lifecycleScope = listController.fragment.viewLifecycleOwner.lifecycleScope,
            chatRoomViewModel = listController.viewModel,
            chatListAdapter = listController.chatAdapter,
            mRecycler = listController.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView,
            onReloaded = ChatRoomListControllerReloadGroupMessageClosure(listController))
    }
}
