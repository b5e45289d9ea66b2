package hook

import android.view.inputmethod.InputMethodManager
import com.maverick.base.util.LogUtil
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Stands in front of the input method manager's system service binder ([service]): every call is
 * forwarded to it unchanged, but a call that fails in the system service (a dead or busy input
 * method process) is logged and answered with an empty result instead of crashing the app.
 */
class ImeHookHandler(
    private val imm: InputMethodManager,
    private val service: Any
) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        return try {
            if (args == null) method.invoke(service) else method.invoke(service, *args)
        } catch (e: InvocationTargetException) {
            LogUtil.debugWithThread("HookIME", "${method.name} failed on $imm: ${e.targetException}")
            emptyResult(method.returnType)
        }
    }

    /**
     * The value a call of [type] returns when it could not be made: false, zero or null.
     */
    private fun emptyResult(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Byte.TYPE -> 0.toByte()
        java.lang.Character.TYPE -> 0.toChar()
        else -> null
    }
}
