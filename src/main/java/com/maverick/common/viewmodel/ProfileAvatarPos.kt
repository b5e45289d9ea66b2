/*
 * Holds a single mutable integer for the profile avatar center, defaulting to zero.
 */
package com.maverick.common.viewmodel

data class ProfileAvatarPos(var profileAvatarCenter: Int = 0)
