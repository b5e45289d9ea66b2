package com.maverick.lobby

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The tests of a class start the app anew in one JVM, and MainApplication's CrashHandler chains to
 * the default handler it finds, which from the second start on is CrashHandler itself: an uncaught
 * error (such as an earlier test's background work meeting its closed database) then recurses into
 * a StackOverflowError. Before each test the JVM gets a default handler as a new process has one,
 * which reports the error instead of ending the process. Registered in the pom's surefire settings.
 */
class FreshProcessCrashHandler : RunListener() {
    override fun testStarted(description: Description) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in $thread during ${description.displayName}")
            error.printStackTrace()
        }
    }
}
