/*
 * Second no-op action; invoking it with no arguments has no effect.
 */
package com.maverick.explore.viewmodels

object CreatePublicRoomEmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
