/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit;

/** The login client SnapLoginProvider hands out. */
public interface SnapLogin {
    boolean isUserLoggedIn();

    void startTokenGrant();

    void clearToken();

    void addLoginStateCallback(LoginStateCallback callback);

    void removeLoginStateCallback(LoginStateCallback callback);

    void fetchUserData(UserDataQuery query, UserDataResultCallback callback);
}
