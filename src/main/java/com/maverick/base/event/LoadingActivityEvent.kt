/*
 * Carries a single read-only show flag; as a plain class, equality is by identity, not by the
 * flag's value.
 */
package com.maverick.base.event

class LoadingActivityEvent(val show:Boolean)
