/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snap.loginkit.exceptions.LoginException;
import com.snap.loginkit.exceptions.UserDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out one login client per process. That client never holds a token: a token grant calls
 * onStart and then onFailure on every registered callback, and a user-data fetch calls onFailure.
 * Callbacks run on the main thread, after the calling method has returned.
 */
public final class SnapLoginProvider {
    private static final String UNAVAILABLE = "Snapchat login is not available in this build";
    private static StandInLogin instance;

    private SnapLoginProvider() {
    }

    public static synchronized SnapLogin get(Context context) {
        if (instance == null) {
            instance = new StandInLogin();
        }
        return instance;
    }

    private static final class StandInLogin implements SnapLogin {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<LoginStateCallback> callbacks = new ArrayList<>();

        @Override
        public boolean isUserLoggedIn() {
            return false;
        }

        @Override
        public void startTokenGrant() {
            mainHandler.post(() -> {
                List<LoginStateCallback> snapshot;
                synchronized (callbacks) {
                    snapshot = new ArrayList<>(callbacks);
                }
                for (LoginStateCallback callback : snapshot) {
                    callback.onStart();
                }
                LoginException failure = new LoginException(UNAVAILABLE);
                for (LoginStateCallback callback : snapshot) {
                    callback.onFailure(failure);
                }
            });
        }

        @Override
        public void clearToken() {
            // There is never a token to clear, so no one is logged out.
        }

        @Override
        public void addLoginStateCallback(LoginStateCallback callback) {
            synchronized (callbacks) {
                if (callback != null && !callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        @Override
        public void removeLoginStateCallback(LoginStateCallback callback) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }

        @Override
        public void fetchUserData(UserDataQuery query, UserDataResultCallback callback) {
            if (callback == null) {
                return;
            }
            mainHandler.post(() -> callback.onFailure(new UserDataException(UNAVAILABLE)));
        }
    }
}
