/*
 * Declares a final class with no members that cannot be instantiated or extended.
 */
package com.maverick.soundcloud;

public final class BareUtility {
    /** Prevents instantiation. */
	private BareUtility() {
	}

}
