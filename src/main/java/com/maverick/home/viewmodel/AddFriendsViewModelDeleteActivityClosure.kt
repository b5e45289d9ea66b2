/*
 * No-argument callback with an empty body, so invoking it has no effect.
 */
package com.maverick.home.viewmodel

internal object AddFriendsViewModelDeleteActivityClosure : () -> Unit {
    override fun invoke() { }
}
