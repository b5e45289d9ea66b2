package com.maverick.snap_ui.util;

/**
 * An error being used to report the exact problem
 */
public enum MyImageSaver$SaveError {
    /**
     * UNKNOWN covers failures that match none of the other kinds.
     */
    FILE_IO_FAILED, ENCODE_FAILED, CROP_FAILED, UNKNOWN
}
