/*
 * Single no-argument callback signalling that an operation has finished.
 */
package com.maverick.base.util;

public interface SimpleCallback {
    void onDone();
}
