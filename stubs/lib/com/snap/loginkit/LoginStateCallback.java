/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit;

import com.snap.loginkit.exceptions.LoginException;

public interface LoginStateCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onFailure(LoginException exception);

    void onLogout();
}
