package com.maverick.chat.mutablechattool;

import android.widget.EditText;

import java.util.Objects;

/** Resolves a required Android system service from an EditText context. */
public final class SystemServiceHelper {

    /** Gets a system service or fails with the provided message. */
    public static Object getSystemServiceOrThrow(EditText editText, String service, String errorMessage) {
        // Throws NullPointerException with errorMessage when the EditText's context returns no
        // service under that name.
        return Objects.requireNonNull(editText.getContext().getSystemService(service), errorMessage);
    }
}
