/*
 * Exposes one boolean flag, built once at class load from ki1.a() under the key
 * "measurement.gmscore_feature_tracking". b() reads the flag's current value, and a() does
 * nothing.
 */
package unnamed;

import android.net.Uri;

public final class FeatureTrackingFlags implements mr1 {
    public static final pi1 featureTrackingFlag;

    static {
        Uri uri = ki1.a();
        featureTrackingFlag = new ti1(uri, true, true).c("measurement.gmscore_feature_tracking", true);
    }

    @Override
    public final void a() {}

    @Override
    public final boolean b() {
        return (Boolean) featureTrackingFlag.b();
    }
}
