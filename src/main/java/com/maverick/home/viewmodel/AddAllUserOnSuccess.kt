/*
 * On follow success, clears the contact-checked flag, the same as the error path.
 */
package com.maverick.home.viewmodel

internal class AddAllUserOnSuccess(private val model: AddFriendsViewModel) : () -> Unit {
    override fun invoke() {
        model.setContactChecked(false)
    }
}
