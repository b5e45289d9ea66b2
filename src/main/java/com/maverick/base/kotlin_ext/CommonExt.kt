/*
 * Extension helpers for views and the app context. Animations chain each stage from the previous
 * stage's end action, and the shake and shutter effects call themselves with a counter until it
 * reaches the amplitude. Main-thread work goes through the shared mainHandler, timestamps live in
 * a fixed view tag, and round clipping keeps its newest provider in a file-level field. Other
 * helpers cover deep copies made by serialization, text bounds, a blocking poll and a check for
 * the main process.
 */
package com.maverick.base.kotlin_ext

import android.app.ActivityManager
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.EditText
import com.maverick.base.util.AppContext
import com.maverick.base.util.SingleTextChangeListener
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.math.roundToInt

// Tag key under which a view's timestamp is stored
private const val VIEW_TIME_TAG_KEY = 1766613352

// The provider made by the latest clipRoundCorners call
private var roundOutlineProvider: ViewOutlineProvider? = null

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A null receiver does nothing, and each call adds another listener rather than replacing an
 * earlier one.
 */
fun EditText?.addSingleTextChangeListener(duration: Long = 300, callback: ((text: String) -> Unit)? = null) {
    val editText = this ?: return
    val changeListener = SingleTextChangeListener(editText, duration) { text -> callback?.invoke(text) }
    editText.addTextChangedListener(changeListener)
}

/**
 * The receiver is searched first. Only when that fails and a stub is given is the stub inflated
 * and the inflated layout searched, whose root can itself match. A null receiver with a stub still
 * inflates it.
 */
fun <T : View> View?.findOrInflateView(stub: ViewStub?, viewId: Int): T? {
    val view = this?.findViewById<T>(viewId)
    if (view == null && stub != null) {
        val inflatedView = stub.inflate()
        return inflatedView.findViewById(viewId)
    }
    return view
}

/**
 * No rounding is done: at density 2.75, 4 dp gives 11.0 px.
 */
fun dipToPx(dipValue: Float): Float {
    val scale = AppContext.getResources2().displayMetrics.density
    return dipValue * scale
}

/**
 * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which returns 8.
 */
fun dipToPxRounded(dipValue: Int): Int {
    return (dipValue * AppContext.getResources2().displayMetrics.density).roundToInt()
}

val mainHandler = Handler(Looper.getMainLooper())

/**
 * On the main thread the action runs before this returns. On any other thread it is queued, so its
 * effects come later.
 */
fun runOnMainThread(action: () -> Unit) {
    if (isOnMainThread()) action()
    else mainHandler.post { action() }
}

/**
 * Moves left, right, then back to rest in 100 ms steps, about 300 ms in all. Offsets are pixels,
 * so scale 1 moves 10 px each way, and animationEnd runs after the last step.
 */
fun View.pokeAnimation(
    animationStart: () -> Unit = {},
    animationEnd: () -> Unit = {},
    scale: Float = 1f
) {
    val deltaX = 10f * scale
    animate().translationX(-(10f * scale))
        .setDuration(100)
        .withStartAction { animationStart() }
        .withEndAction {
            animate().translationX(deltaX)
                .setDuration(100)
                .withEndAction {
                    animate().translationX(0f)
                        .setDuration(100)
                        .withEndAction { animationEnd() }
                        .start()
                }
                .start()
        }
        .start()
}

fun View.pokeRotateAnimation(
    animationStart: () -> Unit = {},
    animationEnd: () -> Unit = {}
) {
    animate().rotation(30f)
        .setDuration(80)
        .withStartAction { animationStart() }
        .withEndAction {
            animate().rotation(0f)
                .setDuration(80)
                .withEndAction { animationEnd() }
                .start()
        }
        .start()
}

val View.isVisible: Boolean get() = this.visibility == View.VISIBLE

/**
 * Each call makes a new provider, so every view clips with the radius it was given.
 */
fun <T : View> T.clipRoundCorners(radius: Float): T {
    this.clipToOutline = true
    // The file-level field is overwritten on every call; each view keeps its own provider through
    // outlineProvider.
    roundOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            view?.let {
                // Reads width and height when the outline is queried, so the provider fits the
                // view's current size.
                outline?.setRoundRect(0, 0, it.width, it.height, radius)
            }
        }
    }
    outlineProvider = roundOutlineProvider
    return this
}

/**
 * Returns 0 when no time was set or the tag holds something other than a Long.
 */
fun <T : View> T.getViewTime() : Long {
    val tag = getTag(VIEW_TIME_TAG_KEY)
    if (tag is Long) {
        return tag
    }

    return 0L
}

fun <T : View> T.setViewTime(time : Long) {
    setTag(VIEW_TIME_TAG_KEY, time)
}

/**
 * With times -1 it first scales to 1.15 and then starts counting at 0. Each round swings to 20 and
 * then -20 degrees and calls rotateEnd. With amplitude 3 the rounds are counted 1, 2, 3, after
 * which rotation and scale reset and animationEnd runs. A starting times at or above amplitude
 * does nothing, and animationEnd is not called.
 */
fun View.shakeAnimation(
    times: Int = -1,
    amplitude : Int = 3,
    rotateEnd : () -> Unit = {},
    animationEnd: () -> Unit = {}
) {
    var timeQuantity = times
    if (timeQuantity == -1){
        this.animate().scaleX(1.15f).scaleY(1.15f).withEndAction {
            shakeAnimation(0, amplitude, rotateEnd, animationEnd)
        }.start()
        return
    }

    if (timeQuantity < amplitude) {
        timeQuantity += 1
        animate().rotation(20f)
            .setDuration(50)
            .withEndAction {
                rotateEnd()
                animate().rotation(-20f).setDuration(50).withEndAction {
                    if (timeQuantity < amplitude) {
                        shakeAnimation(timeQuantity, amplitude, rotateEnd, animationEnd)
                    } else {
                        animate().rotation(0f).scaleX(1f).scaleY(1f)
                            .setDuration(50)
                            .withEndAction { animationEnd() }
                            .start()
                    }
                }.start()
            }.start()
    }
}

/**
 * Counts like shakeAnimation but blinks alpha between 1 and 0. The default of 5 gives five blinks,
 * each calling rotateEnd, and it ends fully opaque.
 */
fun View.shutterAnimation(
    times: Int = -1,
    amplitude : Int = 5,
    rotateEnd : () -> Unit = {},
    animationEnd: () -> Unit = {}
) {
    var timeQuantity = times
    if (timeQuantity == -1){
        this.animate().alpha(1f).setDuration(100).withEndAction {
            shutterAnimation(0, amplitude, rotateEnd, animationEnd)
        }.start()
        return
    }

    if (timeQuantity < amplitude) {
        timeQuantity += 1
        animate().alpha(1f)
            .setDuration(50)
            .withEndAction {
                rotateEnd()
                animate().alpha(0f).setDuration(50).withEndAction {
                    if (timeQuantity < amplitude) {
                        shutterAnimation(timeQuantity, amplitude, rotateEnd, animationEnd)
                    } else {
                        animate().alpha(1f)
                            .setDuration(50)
                            .withEndAction { animationEnd() }
                            .start()
                    }
                }.start()
            }.start()
    }
}

fun currentTimeString(): String = System.currentTimeMillis().toString()

@Suppress("UNCHECKED_CAST")
fun <T : Serializable> deepCopy(obj: T): T {
    val bos = ByteArrayOutputStream()
    val oos = ObjectOutputStream(bos)
    oos.writeObject(obj)
    oos.close()

    val ois = ObjectInputStream(ByteArrayInputStream(bos.toByteArray()))
    return ois.readObject() as T
}

/**
 * The bounds are relative to the text origin on the baseline, so top is usually negative.
 */
fun String.measureTextBounds(paint: Paint): Rect {
    return Rect().also {
        paint.getTextBounds(this, 0, length, it)
    }
}

fun isOnMainThread() = Thread.currentThread() == Looper.getMainLooper().thread

fun currentThreadName(): String = Thread.currentThread().name

// Polls the condition every 16 ms until it holds or the timeout is reached
fun waitUntil(timeoutMillis : Long, condition: () -> Boolean) {
    // t counts only sleep time, so real elapsed time can run longer, and a condition that throws
    // counts as false. With a timeout of 100 the condition is checked at 0, 16 and so on up to 96,
    // seven times in all. The caller blocks and is not told which way it ended.
    var t = 0
    var isSuccess = false

    while (true) {
        isSuccess = try {
            condition()
        } catch (e: Throwable) {
            false
        }

        if (isSuccess) break

        Thread.sleep(16)
        t += 16

        if (t >= timeoutMillis) break
    }
}

/**
 * Finds this process's entry by pid and compares its name with the package name; the return inside
 * forEach exits the whole function. When no entry matches or the list is null, the initial
 * processName is what gets compared.
 */
fun isMainProcess(): Boolean {
    val context = AppContext.context
    val mainProcessName = context.applicationContext.packageName
    val pid = Process.myPid()
    val activityManager = context.getSystemService("activity") as ActivityManager
    var processName = ""

    activityManager.runningAppProcesses?.forEach { processInfo ->
        if (processInfo.pid == pid) {
            processName = processInfo.processName
            return TextUtils.equals(mainProcessName, processName)
        }
    }

    return TextUtils.equals(mainProcessName, processName)
}
