package com.maverick.base.util

object ZodiacUtils {
    /** Icon of a zodiac sign given by its (localized) name. */
    @JvmStatic
    fun getZodiacIconId2(zodiac: String?): Int = DateFormatManager.getZodiacIconId2(zodiac)
}
