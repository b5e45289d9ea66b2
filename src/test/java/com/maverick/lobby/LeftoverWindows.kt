package com.maverick.lobby

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test harness (a Robolectric plugin, named in META-INF/services): as each test's application is set up, the windows
 * that the test before left open stop laying out. Robolectric drops their window manager between tests but not their
 * roots, so work of that test which lands on the main thread late (a network or broker reply) could lay one of them
 * out while the next application is being made, when no application exists and a layout listener that reads the
 * display fails. A finished window takes no further passes on a device either.
 */
class LeftoverWindows : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        val type = Class.forName("android.view.WindowManagerGlobal", true, Thread.currentThread().contextClassLoader)
        val roots = type.getDeclaredField("mRoots").apply { isAccessible = true }
        shown?.let { global ->
            (roots.get(global) as List<*>).filterNotNull().forEach {
                it.javaClass.getDeclaredField("mAdded").apply { isAccessible = true }.setBoolean(it, false)
            }
        }
        shown = type.getMethod("getInstance").invoke(null)
    }

    companion object {
        /** The window manager of the test now running. */
        private var shown: Any? = null
    }
}
