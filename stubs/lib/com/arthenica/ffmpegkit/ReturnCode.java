/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), not the library: FFmpegKit is retired and not
 * served by the Maven registry this build uses, and there is no native FFmpeg here. Every command
 * fails at once with a message saying so. Only what the app calls is here.
 */
package com.arthenica.ffmpegkit;

/** A command's exit value: 0 is success, 255 means it was cancelled. */
public final class ReturnCode {
    private static final int SUCCESS = 0;
    private static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
