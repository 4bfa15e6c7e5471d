/*
 * Value object with three final parts, app, OS and device data, exposed through MediaConfig as
 * track, profile and stream. Equality, hashing and text all use the three parts, so two instances
 * with equal parts behave as the same map key.
 */
package unnamed;

public final class StaticSessionData extends MediaConfig {
    public final MediaConfig.TrackInfo appData;
    public final MediaConfig.ProfileInfo osData;
    public final MediaConfig.StreamInfo deviceData;

    /**
     * All three parts must be non-null, because equals and hashCode call methods on them directly.
     */
    public StaticSessionData(StaticAppData appData, StaticOsData osData, StaticDeviceData deviceData) {
        this.appData = appData;
        this.osData = osData;
        this.deviceData = deviceData;
    }

    @Override
    public final MediaConfig.TrackInfo getTrack() {
        return this.appData;
    }

    @Override
    public final MediaConfig.StreamInfo getStream() {
        return this.deviceData;
    }

    @Override
    public final MediaConfig.ProfileInfo getProfile() {
        return this.osData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any MediaConfig, not only this class, is compared part by part through its getters.
        if (obj instanceof MediaConfig) {
            MediaConfig sessionData = (MediaConfig) obj;
            return this.appData.equals(sessionData.getTrack()) && this.osData.equals(sessionData.getProfile()) && this.deviceData.equals(sessionData.getStream());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next part, so the order of parts changes
        // the result; int overflow simply wraps.
        return ((((this.appData.hashCode() ^ 1000003) * 1000003) ^ this.osData.hashCode()) * 1000003) ^ this.deviceData.hashCode();
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.appData);
        String valueOf2 = String.valueOf(this.osData);
        String valueOf3 = String.valueOf(this.deviceData);
        StringBuilder sb = new StringBuilder(valueOf.length() + 58 + valueOf2.length() + valueOf3.length());
        sb.append("StaticSessionData{appData=");
        sb.append(valueOf);
        sb.append(", osData=");
        sb.append(valueOf2);
        sb.append(", deviceData=");
        sb.append(valueOf3);
        sb.append("}");
        return sb.toString();
    }
}
