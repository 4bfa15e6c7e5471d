/*
 * Immutable value key built from a RequestInfo, a RequestOptions and an int flags value. equals
 * and hashCode both use all three fields and treat nulls as equal only to nulls, so equal keys
 * hash alike in hash-based maps and sets.
 */
package unnamed;

public final class CacheKey {
    public final RequestInfo config;
    public final RequestOptions request;
    public final int flags;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) other;
        // Two null requests match; otherwise the comparison is delegated to RequestOptions.equals.
        if (this.request == null) {
            if (cacheKey.request != null) {
                return false;
            }
        } else {
            final RequestOptions options = cacheKey.request;
            final RequestOptions options2 = this.request;
            final boolean b = options2.equals(options);
            if (!b) {
                return false;
            }
        }
        if (flags != cacheKey.flags) {
            return false;
        }
        // With the request and flags already matched, the config decides the result.
        if (this.config == null) {
            if (cacheKey.config != null) {
                return false;
            }
            return true;
        }
        final RequestInfo requestInfo = cacheKey.config;
        final RequestInfo requestInfo2 = this.config;
        final boolean b2 = requestInfo2.equals(requestInfo);
        return b2;
    }

    @Override
    public final int hashCode() {
        // Example: request null, flags 2, config null gives ((0 + 31) * 31 + 2) * 31 = 29853; int
        // overflow just wraps.
        return (((((this.request == null) ? 0 : this.request.hashCode()) + 31) * 31 + this.flags) * 31 + ((this.config != null) ? this.config.hashCode() : 0));
    }

    public CacheKey(final RequestInfo requestInfo, final RequestOptions requestOptions, final int flags) {
        this.config = requestInfo;
        this.request = requestOptions;
        this.flags = flags;
    }
}
