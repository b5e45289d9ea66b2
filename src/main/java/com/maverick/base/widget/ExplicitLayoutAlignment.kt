/*
 * MIXED is returned when lines in one layout resolve differently.
 */
package com.maverick.base.widget

internal enum class ExplicitLayoutAlignment {
  LEFT, CENTER, RIGHT, MIXED
}
