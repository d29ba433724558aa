package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Performance trace (see FirebasePerformance): a named duration with
 * counters, kept in memory.
 */
public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private long startNanos = -1;
    private long durationNanos;

    public Trace(String name) {
        this.name = name;
    }

    /**
     * A repeated start restarts timing; the SDK ignores a second start.
     */
    public synchronized void start() {
        startNanos = System.nanoTime();
    }

    /** Ends the timing that start() began; a stop without a start is ignored, as the SDK does. */
    public synchronized void stop() {
        if (startNanos < 0) return;
        durationNanos += System.nanoTime() - startNanos;
        startNanos = -1;
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        metrics.merge(metricName, incrementBy, Long::sum);
    }
}
