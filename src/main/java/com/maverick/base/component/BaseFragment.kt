/*
 * An abstract fragment base that writes a debug log line for each lifecycle callback it overrides,
 * tagged with the runtime subclass's canonical name. Back handling goes from onBackPressed or
 * commonNavigateUp to navigateUp, which hides the soft keyboard before asking the common module's
 * service to navigate up. getContext falls back from the attached activity to the base fragment's
 * context and then to the app-wide context, so callers get a non-null Context.
 */
package com.maverick.base.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import kotlin.system.exitProcess

abstract class BaseFragment : RxLifecycleFragment() {

    /**
     * The name is read from the runtime subclass on first use, then cached, so each subclass logs
     * under its own class name.
     */
    val tagLazy: Lazy<String> = lazy { javaClass.canonicalName }
    val fragmentTag by tagLazy

    /**
     * The same tag as fragmentTag, under the name subclasses log with; Kotlin callers read it as
     * a property or call getTagName().
     */
    @get:JvmName("tagNameValue")
    val tagName: String
        get() = fragmentTag

    fun getTagName(): String = fragmentTag

    open fun navigateUp() {
        // The keyboard is hidden first, so the soft input does not stay open over the screen
        // navigated to.
        hideKeyboard()
        CommonModule.getService().homeNavigateUp()
    }

    /**
     * The back navigation of a screen shown over the main activity; navigateUp unless the screen
     * handles it itself.
     */
    open fun commonNavigateUp() {
        navigateUp()
    }

    open fun onBackPressed(): Boolean {
        // By default every back press navigates up and returns true, reporting the press as
        // handled.
        navigateUp()
        return true
    }

    open fun hideKeyboard() {
        // When the fragment is not attached there is no activity, and nothing happens.
        activity?.let {
            KeyboardUtils.hideSoftInput(it)
        }
    }

    // Sends the app to the home screen; if that fails, closes the activity and exits the process.
    fun goHome() {
        // Does nothing if the fragment is detached.
        activity?.let {
            try {
                // ACTION_MAIN with CATEGORY_HOME targets the device's home launcher rather than
                // any screen in this app.
                val i = Intent()
                i.action = Intent.ACTION_MAIN
                i.addCategory(Intent.CATEGORY_HOME)
                it.startActivity(i)
            } catch (e: Throwable) {
                it.finish()
                exitProcess(0)
            }
        }
    }

    override fun getContext(): Context {
        // The fallbacks run in this order: attached activity, the base fragment's context, then
        // the app-wide context.
        return activity ?: super.getContext() ?: AppContext.context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each lifecycle override calls super first and logs afterwards, so the log line follows
        // the framework's own handling.
        super.onActivityCreated(savedInstanceState)
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onActivityCreated()")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onActivityResult()")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onAttach()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onDestroy()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onDestroyView()")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onDetach()")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This log also records the new hidden state, since this callback runs for both showing
        // and hiding.
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onHiddenChanged() ,hidden = $hidden")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onPause()")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onResume()")
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onStart()")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onStop()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debugWithTag("Fragment life => ", "$fragmentTag.onViewCreated()")
    }

}
