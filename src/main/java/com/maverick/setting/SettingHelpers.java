/*
 * Holds no members; the private constructor prevents instantiation.
 */
package com.maverick.setting;

public final class SettingHelpers {
    private SettingHelpers() {
    }
}
