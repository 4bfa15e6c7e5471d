/*
 * Counts one ad becoming visible for its AdVisibilityTracker. It bumps the key's count in the
 * tracker's visibleCounts map. The first time a key appears, it also stores the key's timestamp in
 * visibleTimes. New keys are dropped with a warning once the map's count field reaches 100.
 */
package unnamed;

public final class AdVisibilityTask implements Runnable {

    public final String adKey;
    public final long timestamp;
    public final AdVisibilityTracker owner;

    @Override
    public final void run() {
        AdVisibilityTracker adVisibilityTracker = this.owner;
        adVisibilityTracker.checkInitialized();
        String key = this.adKey;
        Checks.checkNotEmpty(key);
        ViewCountMap viewCountMap = adVisibilityTracker.visibleCounts;
        long timestamp = this.timestamp;

        // first visible ad starts the timing
        if (viewCountMap.isEmpty()) {
            adVisibilityTracker.firstVisibleTime = timestamp;
        }

        // A present key is only incremented, so its first timestamp in visibleTimes stays. For
        // example, two runs for key "x" leave a count of 2 and the earlier time.
        Integer count_got = (Integer) viewCountMap.getOrDefault(key, null);

        if (count_got != null) {
            viewCountMap.put(key, count_got + 1);
        } else if (viewCountMap.count >= 100) {
            // Reached only for a key not yet in the map while count is 100 or more. That key is
            // neither counted nor timed, only logged.
            Logging logging = adVisibilityTracker.environment.logging;
            Preconditions.checkNotNull(logging);
            logging.logger.warn("Too many ads visible");
        } else {
            viewCountMap.put(key, 1);
            adVisibilityTracker.visibleTimes.put(key, timestamp);
        }
    }

    public AdVisibilityTask(AdVisibilityTracker adVisibilityTracker, String str, long uptime) {
        this.owner = adVisibilityTracker;
        this.adKey = str;
        this.timestamp = uptime;
    }
}
