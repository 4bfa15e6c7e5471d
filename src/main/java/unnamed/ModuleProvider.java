/*
 * A single Provider class serving several dependencies, selected by providerId. Ids 0 to 3 expect
 * a Meeting4DisplayModule: id 0 returns the module's application, and ids 1 to 3 build a new
 * helper on each get. Any other id expects a Provider of SharedPreferences and wraps its result in
 * a PreferencesStore.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleProvider implements Provider {
    public final Object module;
    public final int providerId;

    public ModuleProvider(int providerId,Object module) {
        this.providerId = providerId;
        this.module = module;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = providerId;
        Object obj = module;
        switch (i) {
            case 0:
                Meeting4DisplayModule appModule = (Meeting4DisplayModule) obj;
                // Calling getClass dereferences the module, so a null module fails here.
                appModule.getClass();
                Log.d("Meeting4DisplayModule", "provideApplication");
                Meeting4DisplayApp mMeeting4DisplayApp = appModule.application;
                // Throws if the module's application is null, so get never returns null for id 0.
                Preconditions.checkNotNullFromProvides(mMeeting4DisplayApp);
                return mMeeting4DisplayApp;
            case 1:
                ((Meeting4DisplayModule) obj).getClass();
                Log.d("Meeting4DisplayModule", "provideKioskUtil");
                // A new instance on every call, with no caching.
                return new KioskUtil();
            case 2:
                ((Meeting4DisplayModule) obj).getClass();
                Log.d("Meeting4DisplayModule", "provideNfc");
                return new NfcTagReader();
            case 3:
                ((Meeting4DisplayModule) obj).getClass();
                Log.d("Meeting4DisplayModule", "provideSharedPreferencesHelper");
                return new PreferencesHelper();
            default:
                // Used for every id other than 0 to 3, including negative ones.
                PreferencesStore store = new PreferencesStore();
                // For this case the module must be a Provider whose get returns
                // SharedPreferences.
                store.sharedPreferences = (SharedPreferences) ((Provider) obj).get();
                return store;
        }
    }
}
