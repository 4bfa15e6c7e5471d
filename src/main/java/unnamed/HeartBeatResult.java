/*
 * A value object pairing a user agent with a list of used dates. Equality is checked against any
 * AbstractHeartBeatResult through its getters, and the hash combines both fields with the constant
 * 1000003.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class HeartBeatResult extends AbstractHeartBeatResult {
    public final List<String> usedDates;
    public final String userAgent;

    /**
     * Only userAgent is null-checked, and a null one throws NullPointerException. The list is
     * stored by reference, without a copy.
     */
    public HeartBeatResult(String str, ArrayList arrayList) {
        if (str != null) {
            this.userAgent = str;
            this.usedDates = arrayList;
            return;
        }
        throw new NullPointerException("Null userAgent");
    }

    @Override // unnamed.AbstractHeartBeatResult
    public final List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override // unnamed.AbstractHeartBeatResult
    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractHeartBeatResult) {
            AbstractHeartBeatResult other = (AbstractHeartBeatResult) obj;
            // Equal only when both the user agent and the date list are equal. List equality
            // depends on element order.
            if (!this.userAgent.equals(other.getUserAgent()) || !this.usedDates.equals(other.getUsedDates())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the user agent, XORs it with 1000003, multiplies by 1000003, then XORs in the
        // list's hash.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
