package com.maverick.lobby;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maverick.lobby.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots MainApplication (named in the manifest) under Robolectric with the backend stand-in
 * running on this machine, launches SplashActivity as the launcher does, follows the activities that
 * start and prints what each screen shows. Run alone with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // the stand-in that all tests of this JVM share, on the address the app is pointed at
        TestBackend.INSTANCE.use();
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("Application is " + app.getClass(), app instanceof MainApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        List<String> screens = follow(launch, 4);
        // without a session the splash screen hands over to sign-in
        assertTrue(screens.toString(), screens.size() > 1);
    }

    @Test
    public void startSignedIn() {
        TestBackend.INSTANCE.signUpAndSignIn("Ann");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        List<String> screens = follow(launch, 2);
        // a signed-in user goes from the splash screen to the main screen
        assertTrue(screens.toString(), screens.contains("com.maverick.main.activity.MainActivity"));
    }

    /** Launches [intent], then each activity that the previous one starts, up to [max] screens. */
    static List<String> follow(Intent intent, int max) {
        List<String> screens = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.INSTANCE.startProviders();
        while (intent != null && screens.size() < max) {
            Class<? extends Activity> cls = activityClass(intent);
            assertNotNull("no activity for " + intent, cls);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screens.add(cls.getName());
            System.out.println("== screen " + screens.size() + ": " + cls.getName());
            print(activity.getWindow().getDecorView(), "   ");
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            intent = next;
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Prints the visible texts of a view tree, one line each, with the view's class. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
