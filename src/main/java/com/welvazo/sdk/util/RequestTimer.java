/*
 * Keeps per-code timestamps in one static map, so a caller can measure the time between a start
 * and later reads for the same integer code.
 */
package com.welvazo.sdk.util;

import java.util.HashMap;
import java.util.Random;

public final class RequestTimer {
    private static final HashMap requestTimes;

    /**
     * The code is the first int drawn from a Random seeded with the current time, and that time is
     * recorded as the code's start.
     */
    public static int generateRequestCode() {
        final long currentTimeMillis = System.currentTimeMillis();
        final int nextInt = new Random(currentTimeMillis).nextInt();
        RequestTimer.requestTimes.put(nextInt, currentTimeMillis);
        return nextInt;
    }

    public static void startRequestTimer(final int n) {
        // Once 10 codes are tracked, starting another clears all of them, so the older timers then
        // read as unknown (-1).
        if (RequestTimer.requestTimes.size() >= 10) {
            RequestTimer.requestTimes.clear();
        }
        RequestTimer.requestTimes.put(n, System.currentTimeMillis());
    }

    /**
     * Works as a lap timer: a start at 1000 followed by reads at 1600 and 1700 returns 600 and
     * then 100, because each read resets the start to now.
     */
    public static long getElapsedTime(final int n) {
        final Long n2 = (Long) RequestTimer.requestTimes.get(n);
        if (n2 == null) {
            return -1L;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final long longValue = currentTimeMillis - n2;
        RequestTimer.requestTimes.put(n, currentTimeMillis);
        return longValue;
    }

    public static void removeRequestTimer(final int n) {
        RequestTimer.requestTimes.remove(n);
    }

    static {
        requestTimes = new HashMap(10);
    }
}
