/*
 * Handles uncaught exceptions. For each crash it gathers the thread, the app version and device
 * fields into a map, then writes them with the stack trace to a timestamped text file. One exact
 * NullPointerException is also reported to App Center Crashes, together with the current home and
 * room navigation labels. The application field is dereferenced outside any try, so it must be set
 * before a crash arrives. After reporting, control goes to onCrash if set, otherwise to
 * defaultHandler, otherwise the process exits with status 1.
 */
package com.maverick.base.util

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.maverick.base.modules.CommonModule
import com.microsoft.appcenter.crashes.Crashes
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("unused", "MemberVisibilityCanBePrivate")
object CrashHandler: Thread.UncaughtExceptionHandler {
    /**
     * 存放设备信息的hashmap
     */
    private val deviceInfo = HashMap<String, String?>()
    /**
     * 时间格式化
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)

    /**
     * The handler the crash is passed on to when onCrash is null; when this is also null the
     * process is ended directly.
     */
    internal var defaultHandler: Thread.UncaughtExceptionHandler? = null

    internal var application: Application? = null

    /**
     * The primary report folder, created on demand; the fallback folder is used only when this one
     * is set but still does not exist.
     */
    internal var crashDir: File? = null

    internal var fallbackCrashDir: File? = null

    /**
     * When set, it replaces both delegation to defaultHandler and the forced exit.
     */
    internal var onCrash: (() -> Unit)? = null


    /**
     * 关闭流
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            // A null stream, when no file was opened, throws NullPointerException here, which the
            // catch below absorbs and prints.
            closeable!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private const val TAG = "CrashHandlerKt"


    /**
     * Returns true when the folder exists as a directory after the call. mkdirs returns false for
     * a folder that already exists, so isDirectory is checked before failure is reported; null
     * gives false.
     */
    fun ensureDirectory(directory: File?): Boolean {
        return if (directory == null) {
            false
        } else if (!directory.mkdirs() && !directory.isDirectory) {
            Log.e(TAG, "FileUtil cannot make dirs: $directory")
            false
        } else {
            true
        }
    }

    /**
     * 异常堆栈（含所有cause）转字符串
     */
    private fun Throwable.toStringBuffer(): String {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        printStackTrace(printWriter)
        // The top-level trace already contains the "Caused by" sections, so each cause is printed
        // a second time as its own full trace.
        var cause = this.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        return writer.toString()
    }

    /**
     * deviceInfo is shared across calls, so a later crash overwrites the same keys instead of
     * adding new ones.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        deviceInfo["thread"] = thread.toString()
        //获取程序版本号和程序名称
        application!!.apply {
            // Each lookup has its own try, so a failed lookup keeps 0 or the empty name while the
            // other value is still recorded.
            var versionCode = 0
            try {
                versionCode = this.packageManager.getPackageInfo(
                    this.packageName, 0
                ).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val versionCodeStr = versionCode.toString()
            var versionName = ""
            try {
                versionName =
                    this.packageManager.getPackageInfo(this.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            deviceInfo["versionCode"] = versionCodeStr
            deviceInfo["versionName"] = versionName

            deviceInfo["OS_version"] = Build.VERSION.RELEASE
            deviceInfo["SDK_version"] = Build.VERSION.SDK_INT.toString() + ""
            deviceInfo["Vendor"] = Build.MANUFACTURER
            deviceInfo["Model"] = Build.MODEL
            deviceInfo["CPU_ABI"] = Build.CPU_ABI
            deviceInfo["CPU_ABI2"] = Build.CPU_ABI2
        }

        //生成报告文件
        val sb = StringBuilder()
        // One key=value line per entry, in HashMap order, which is unspecified, followed by the
        // stack trace text.
        for ((key, value) in deviceInfo) {
            sb.append("$key=$value\n")
        }
        val result = ex.toStringBuffer()
        sb.append(result)
        var fos: FileOutputStream? = null
        try {
            val timestamp = System.currentTimeMillis()
            val time = dateFormat.format(Date())
            // The name holds both the local time to the second and the epoch milliseconds, so two
            // crashes within the same second still get different files.
            val fileName = "crash-$time-$timestamp.txt"
            ensureDirectory(crashDir)
            // A null crashDir throws here; the catch below swallows it and no file is written,
            // because the fallback is tried only when crashDir is set but could not be created.
            val dir = if (crashDir!!.exists()) {
                crashDir
            } else {
                ensureDirectory(fallbackCrashDir)
                if (fallbackCrashDir!!.exists()) {
                    fallbackCrashDir
                } else null
            }
            if (dir != null) {
                val fd = File(dir, fileName)
                fos = FileOutputStream(fd)
                val data = sb.toString()
                // toByteArray encodes as UTF-8 by default, and FileOutputStream truncates any
                // existing file with the same name.
                fos.write(data.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This also runs when dir is null, in which case fos is still null and closeQuietly's
            // catch handles it.
            closeQuietly(fos)
        }

        val NullPointExceptionMsg =
            "java.lang.NullPointerException: Attempt to invoke virtual method 'int android.widget.ImageView.getHeight()' on a null object reference"

        // An exact match on the exception's class and message; any other exception, or this one
        // with a different message, is only written to the file.
        if (ex.toString() == NullPointExceptionMsg) {
            // If reading the labels or tracking throws, the thrown error itself is tracked instead
            // of ex.
            runCatching {
                // A missing destination or label becomes an empty string.
                val currentHomeDestinationLabel =
                    CommonModule.getService().currentHomeDestination()?.label?.toString() ?: ""

                val currentRoomDestinationLabel =
                    CommonModule.getService().currentRoomDestination()?.label?.toString() ?: ""

                Crashes.trackError(
                    ex, mapOf(
                        Pair("CurrentHomeDestinationLabel", currentHomeDestinationLabel),
                        Pair("CurrentRoomDestinationLabel", currentRoomDestinationLabel)
                    ), null
                )
            }.onFailure {
                Crashes.trackError(it, null, null)
            }
        }

        // invoke returns Unit, which is non-null, so the run block executes only when onCrash is
        // null.
        onCrash?.invoke() ?: run {
            if (defaultHandler != null) {
                defaultHandler!!.uncaughtException(thread, ex)
            } else {
                try {
                    // Waits three seconds before exit(1); an interrupt only ends the wait early,
                    // and the exit still happens.
                    Thread.sleep(3000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                Runtime.getRuntime().exit(1)
            }
        }

    }

}
