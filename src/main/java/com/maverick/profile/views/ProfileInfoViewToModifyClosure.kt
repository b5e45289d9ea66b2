package com.maverick.profile.views

/** Default modify callback that does nothing. */
class ProfileInfoViewToModifyClosure : () -> Unit {
    /**
     * Default modify callback; invoking it has no effect.
     */
    override fun invoke() {
    }
}
