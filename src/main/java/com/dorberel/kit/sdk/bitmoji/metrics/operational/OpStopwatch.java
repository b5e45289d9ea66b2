package com.dorberel.kit.sdk.bitmoji.metrics.operational;

import android.os.SystemClock;

/**
 * Times one operation and reports the elapsed milliseconds under its metric name.
 */
public class OpStopwatch {

    /**
     * Receives the timings measured by stopwatches.
     */
    public interface MetricSink {
        void sendTimer(String metricName, long elapsedMillis);
    }

    private final String metricName;
    private final MetricSink sink;
    private long startTime = -1L;

    public OpStopwatch(String metricName, MetricSink sink) {
        this.metricName = metricName;
        this.sink = sink;
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sends the time since start(); does nothing when the stopwatch was not started.
     */
    public synchronized void stopAndSendMetric() {
        if (startTime < 0) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        startTime = -1L;
        sink.sendTimer(metricName, elapsed);
    }
}
