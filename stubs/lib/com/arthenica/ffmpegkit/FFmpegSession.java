/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), not the library: FFmpegKit is retired and not
 * served by the Maven registry this build uses, and there is no native FFmpeg here. Every command
 * fails at once with a message saying so. Only what the app calls is here.
 */
package com.arthenica.ffmpegkit;

/** The outcome of one FFmpeg command. */
public final class FFmpegSession {
    private final String command;
    private final SessionState state;
    private final ReturnCode returnCode;
    private final String failStackTrace;

    FFmpegSession(String command, SessionState state, ReturnCode returnCode, String failStackTrace) {
        this.command = command;
        this.state = state;
        this.returnCode = returnCode;
        this.failStackTrace = failStackTrace;
    }

    public String getCommand() {
        return command;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
