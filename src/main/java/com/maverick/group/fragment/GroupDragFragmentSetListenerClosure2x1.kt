/*
 * Boolean callback that reloads the fragment's groups on true and ignores false.
 */
package com.maverick.group.fragment

class GroupDragFragmentSetListenerClosure2x1(val fragment: GroupDragFragment) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (value) {
            fragment.refreshGroups()
        }
    }
}
