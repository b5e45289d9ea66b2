/*
 * Called with a Boolean it ignores, and each call recomputes the fragment's kick button.
 */
package com.maverick.group.fragment

class KickButtonRefreshObserver(
    private val fragment: GroupMemberEditFragment
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        fragment.updateKickButton()
    }
}
