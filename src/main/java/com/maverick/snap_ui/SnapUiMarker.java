/*
 * Public class with no members, usable only as a type.
 */
package com.maverick.snap_ui;

public class SnapUiMarker {
}
