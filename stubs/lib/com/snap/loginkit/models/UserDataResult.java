/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit.models;

/** The answer to a user-data fetch. */
public final class UserDataResult {
    private final UserData data;

    public UserDataResult(UserData data) {
        this.data = data;
    }

    public UserData getData() {
        return data;
    }
}
