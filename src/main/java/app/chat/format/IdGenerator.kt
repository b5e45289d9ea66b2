/*
 * Builds numeric string ids from the clock and random digits, and computes the time exactly one
 * day before now.
 */
package app.chat.format

import java.text.DecimalFormat

class IdGenerator {
    companion object {
        // Current time followed by two zero-padded random numbers.
        fun generateId() = System.currentTimeMillis().toString() +
                DecimalFormat("0000000000").format((1..100).random()) +
                DecimalFormat("000").format((1..30).random())

        /**
         * 86,400,000 ms is 24 hours.
         */
        fun dayAgoMillis() = System.currentTimeMillis() - 86_400_000L
    }
}
