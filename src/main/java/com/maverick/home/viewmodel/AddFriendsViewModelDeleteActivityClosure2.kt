/*
 * Same empty no-argument callback form; invoking it changes nothing.
 */
package com.maverick.home.viewmodel

internal object AddFriendsViewModelDeleteActivityClosure2 : () -> Unit {
    override fun invoke() { }
}
