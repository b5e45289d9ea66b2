/*
 * Memberless holder; the private constructor stops instances from being made.
 */
package com.maverick.common;

public final class IntegerIds {

    private IntegerIds() {
    }
}
