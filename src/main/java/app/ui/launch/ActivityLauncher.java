/*
 * Declares a launcher type built from an activity and an action string; its constructor body is
 * empty.
 */
package app.ui.launch;

import android.app.Activity;

public class ActivityLauncher {

    public ActivityLauncher(Activity launchActivity, String action) {
    }
}
