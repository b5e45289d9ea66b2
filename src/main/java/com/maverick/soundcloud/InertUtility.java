/*
 * Declares a final class without members that can be neither instantiated nor subclassed.
 */
package com.maverick.soundcloud;

public final class InertUtility {
    /** Prevents instantiation. */
	private InertUtility() {
	}

}
