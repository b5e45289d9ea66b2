/*
 * Callback with a ready signal and a two-string, one-int result.
 */
package com.maverick.base.util;

public interface StatusCallback {
    void onReady();
    void onResult(String str, String str2, int i);
}
