/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit.models;

public final class UserData {
    private final MeData meData;

    public UserData(MeData meData) {
        this.meData = meData;
    }

    public MeData getMeData() {
        return meData;
    }
}
