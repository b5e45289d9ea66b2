/*
 * On a follow failure, clears the contact-checked flag; the code and error are ignored.
 */
package com.maverick.home.viewmodel

internal class AddAllUserOnError(private val model: AddFriendsViewModel) : (Int, Throwable) -> Unit {
    override fun invoke(code: Int, error: Throwable) {
        model.setContactChecked(false)
    }
}
