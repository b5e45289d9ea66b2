package com.maverick.profile.views

/** Formats a count as plain digits, thousands ("k") or millions ("M"). */
class ProfileInfoViewFormatNumClosure : (Long) -> String {
    override fun invoke(num: Long): String {
        val ret: String = when {
            num < 1000L -> {
                num.toString()
            }
            // Results are truncated, not rounded: 1999 gives "1k" and 2_500_000 gives "2M".
            // Negative counts take the first branch unchanged.
            num in 1000L..999_999L -> {
                "${(num.toFloat() / 1000).toLong()}k"
            }
            else -> {
                "${(num.toFloat() / 1000000).toLong()}M"
            }
        }
        return ret
    }
}
