/*
 * On an MQTT connection event, reloads the open private chat's messages through the private chat
 * delegate with the view model, adapter, rvUserChats list and a completion closure.
 */
package com.maverick.chat.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R
import app.event.MqttEstablishEvent
import io.reactivex.functions.Consumer

class PrivateMessageReloadConsumer(val listController: ChatRoomListController) : Consumer<MqttEstablishEvent> {
    override fun accept(t: MqttEstablishEvent?) {
        // Checked first because viewLifecycleOwner throws when the fragment has no view;
        // lifecycleScope then cancels the reload when the view is destroyed.
        if (listController.isViewDetached) return
        listController.privateChatDelegate.reloadPrivateChats(
            scope = listController.fragment.viewLifecycleOwner.lifecycleScope,
            chatRoomViewModel = listController.viewModel,
            chatAdapter = listController.chatAdapter,
            recyclerView = listController.rootView?.findViewById<View>(R.id.rvUserChats) as RecyclerView,
            onReloaded = ChatRoomListControllerReloadPrivateChatMessageClosure(listController)
        )
    }
}
