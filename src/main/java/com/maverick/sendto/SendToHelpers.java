/*
 * Empty holder whose private constructor rules out creating instances.
 */
package com.maverick.sendto;

public final class SendToHelpers {
    private SendToHelpers() {
    }
}
