/*
 * No-argument callback whose body is empty and returns Unit.
 */
package com.maverick.common.viewmodel

object UserProfileViewModelFollowMayKnowPeopleClosure2 : Function0<Unit> {
    override fun invoke() {
    }

}
