/*
 * When given true, asks the owning fragment to refresh its member list; false does nothing.
 */
package com.maverick.group.fragment

import kotlin.jvm.internal.Lambda

internal class GroupMemberEditFragmentInitObserverClosure2(private val fragment: GroupMemberEditFragment) : Lambda<Unit>(1),
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            fragment.updateMemberList()
        }
    }
}
