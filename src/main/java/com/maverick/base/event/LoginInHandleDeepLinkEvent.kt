/*
 * Data class with one mutable isSignUp flag, so equals, hashCode and copy depend only on that
 * flag.
 */
package com.maverick.base.event

data class LoginInHandleDeepLinkEvent(var isSignUp:Boolean)
