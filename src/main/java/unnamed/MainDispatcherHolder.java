/*
 * Picks the dispatcher held in mainDispatcher once, at class load. Only when the
 * kotlinx.coroutines.main.delay system property reads true and the loaded main dispatcher is a
 * MainDispatcher is that one used; otherwise DefaultDelayExecutor.INSTANCE is.
 */
package unnamed;

public final class MainDispatcherHolder {
    public static final MainDispatcher mainDispatcher;
    static {
        int processorCount = SystemProps.availableProcessors;
        String property = null;
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            // property not readable, treated as unset
        }
        MainDispatcher dispatcher;
        // Boolean.parseBoolean accepts only "true", ignoring case; an unset or unreadable property
        // leaves false.
        if (property != null ? Boolean.parseBoolean(property) : false) {
            DispatcherBase defaultDispatcher = DefaultDispatchers.defaultDispatcher;
            MainDispatcherBase loadedDispatcher = MainDispatcherSource.dispatcher;
            loadedDispatcher.isMissing();
            if (loadedDispatcher instanceof MainDispatcher) {
                dispatcher = (MainDispatcher) loadedDispatcher;
            } else {
                dispatcher = DefaultDelayExecutor.INSTANCE;
            }
        } else {
            dispatcher = DefaultDelayExecutor.INSTANCE;
        }
        mainDispatcher = dispatcher;
    }
}
