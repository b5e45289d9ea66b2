/*
 * Acts as a function object that passes each received list unchanged to the view model's
 * sendMediaMessage2.
 */
package com.maverick.chat.controller

class ProfileActivityChatInputControllerInitViewClosure2x1x1(
    private val controller: ProfileActivityChatInputController
) : (List<Any>) -> Unit {
    override fun invoke(value: List<Any>) {
        controller.chatRoomViewModel.sendMediaMessage2(value)
    }
}
