/*
 * Exposes one boolean configuration flag, read through a content URI with a default of false, and
 * reports the feature as enabled from the flag's current value.
 */
package unnamed;

import android.net.Uri;

public final class ClickIdentifierControlProvider
        implements FlagProvider {
    public static final ConfigFlag clickIdentifierControlFlag;

    static {
        Uri uri = FlagUris.contentUri();
        clickIdentifierControlFlag = new FlagFactory(uri, false, true).createBoolean("measurement.client.click_identifier_control.dev", false);
    }

    @Override
    public final boolean isEnabled() {
        return (Boolean) clickIdentifierControlFlag.get();
    }
}
