package com.maverick.base.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

object SettingUtil {

    /** Reads and writes the stored birthday form, yyyyMMdd (e.g. 19990815). */
    @JvmStatic
    val simpleDateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyyMMdd", Locale.US)

    /** A birthday for display ([month] zero-based), e.g. "1999/8/15". */
    @JvmStatic
    fun formatBirthday(context: Context?, year: Int, month: Int, day: Int): String =
        MediaUtil.formatBirthday(context ?: AppContext.context, year, month, day)
}
