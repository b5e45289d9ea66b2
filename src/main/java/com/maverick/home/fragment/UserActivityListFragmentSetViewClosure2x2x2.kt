/*
 * Function with no arguments; calling it does nothing.
 */
package com.maverick.home.fragment

object UserActivityListFragmentSetViewClosure2x2x2 : () -> Unit {
    override fun invoke() {
    }
}
