/*
 * Function object returning the canonical class name of InviteInAppUserAdapter's companion, which
 * ends in .Companion.
 */
package com.maverick.common.share.adapter

internal object InviteInAppUserAdapterCompanionTAGClosure2 : () -> String? {
    final override fun invoke(): String? {
        return InviteInAppUserAdapter.Companion.javaClass.canonicalName
    }
}
