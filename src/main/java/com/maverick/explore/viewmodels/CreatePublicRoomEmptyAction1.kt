/*
 * No-op action that does nothing when invoked with no arguments.
 */
package com.maverick.explore.viewmodels

object CreatePublicRoomEmptyAction1 : () -> Unit {
    override fun invoke() {

    }
}
