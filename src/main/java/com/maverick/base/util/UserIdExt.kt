package com.maverick.base.util

/** True when this uid is the signed-in user's. */
fun String?.isMyUid(): Boolean = UserManager.isCurrentUser(this)

/** True when this uid belongs to someone other than the signed-in user. */
fun String?.isNotMe(): Boolean = UserManager.isNotMe(this)

/** True when the signed-in user follows the user with this uid (a friend counts as followed). */
fun String?.isFollowing(): Boolean = UserManager.isFollowing(this)
