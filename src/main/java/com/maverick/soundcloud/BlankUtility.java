/*
 * Declares a final class with no members, which cannot be instantiated or subclassed.
 */
package com.maverick.soundcloud;

public final class BlankUtility {
    /** Prevents instantiation. */
	private BlankUtility() {
	}
	

}
