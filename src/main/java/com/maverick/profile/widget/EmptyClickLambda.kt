/*
 * Callback with no arguments whose body does nothing, for places that need a () -> Unit.
 */
package com.maverick.profile.widget

internal object EmptyClickLambda : () -> Unit {
     override fun invoke() {
         // Do nothing
    }
}
