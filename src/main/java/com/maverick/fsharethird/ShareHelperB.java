/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package com.maverick.fsharethird;

public final class ShareHelperB {

    private ShareHelperB() {
    }
}
