/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), not the library: FFmpegKit is retired and not
 * served by the Maven registry this build uses, and there is no native FFmpeg here. Every command
 * fails at once with a message saying so. Only what the app calls is here.
 */
package com.arthenica.ffmpegkit;

public enum SessionState {
    FAILED
}
