/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), not the library: FFmpegKit is retired and not
 * served by the Maven registry this build uses, and there is no native FFmpeg here. Every command
 * fails at once with a message saying so. Only what the app calls is here.
 */
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    /** Runs a command synchronously; here it always ends FAILED with return code 1. */
    public static FFmpegSession execute(String command) {
        return new FFmpegSession(command, SessionState.FAILED, new ReturnCode(1),
                "FFmpeg is not available in this build; command not run: " + command);
    }
}
