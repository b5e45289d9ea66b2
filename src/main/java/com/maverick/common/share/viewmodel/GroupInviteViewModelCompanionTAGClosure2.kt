/*
 * Returns the canonical class name of the view model's companion, typed as nullable.
 */
package com.maverick.common.share.viewmodel

internal object GroupInviteViewModelCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? {
        return GroupInviteViewModel.Companion::class.java.canonicalName
    }
}
