/*
 * Reads the string stored under the "action" key of a persistable bundle.
 */
package unnamed;

import android.os.PersistableBundle;

public final class ActionBundles {
    public static String getAction(PersistableBundle bundle) {
        return bundle.getString("action");
    }
}
