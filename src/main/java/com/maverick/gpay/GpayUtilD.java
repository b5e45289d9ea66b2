/*
 * A final class with only a private constructor, so it cannot be instantiated.
 */
package com.maverick.gpay;

public final class GpayUtilD {
    private GpayUtilD() {
    }
}
