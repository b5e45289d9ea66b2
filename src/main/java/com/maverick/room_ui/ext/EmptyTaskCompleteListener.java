/*
 * Shared completion listener for Play Core tasks that have no result; it ignores the outcome,
 * whether the task succeeded or failed.
 */
package com.maverick.room_ui.ext;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class EmptyTaskCompleteListener implements OnCompleteListener<Void> {
    public static final EmptyTaskCompleteListener instance = new EmptyTaskCompleteListener();

    private EmptyTaskCompleteListener() {
    }

    @Override
    public final void onComplete(Task<Void> it) {
    }
}
