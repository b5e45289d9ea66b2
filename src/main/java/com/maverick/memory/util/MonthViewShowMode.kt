/*
 * Declares three month-view display modes: ALL, CURRENT and FIT.
 */
package com.maverick.memory.util

enum class MonthViewShowMode {
    ALL,
    CURRENT,
    FIT
}
