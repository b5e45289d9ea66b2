/*
 * Empty holder class; the private constructor prevents any instance.
 */
package com.maverick.snap_ui;

public final class SnapUiColors {
  private SnapUiColors() {
  }
}
