/*
 * Reacts to a change in the home connect type by observing the view model's connect result with an
 * observer that refreshes the dialog. Only Contacts and Facebook subscribe; any other type, or
 * null, does nothing.
 */
package com.maverick.invite.fragment

import com.maverick.common.room.data.HomeConnectType
import com.maverick.base.kotlin_ext.observe

class HomeConnectTypeChangeFunction(private val fragment: InviteInHomeDialogFragment) : (HomeConnectType?) -> Unit {
    override fun invoke(p1: HomeConnectType?) {
        when (p1) {
            HomeConnectType.Contacts -> {
                fragment.observe(fragment.viewModel.connectResult(), ContactsConnectObserver(fragment))
            }
            HomeConnectType.Facebook -> {
                fragment.observe(fragment.viewModel.connectResult(), FacebookConnectObserver(fragment))
            }
            else -> {

            }
        }
    }

}
