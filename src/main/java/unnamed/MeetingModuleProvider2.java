/*
 * Dagger provider in which kind picks one of two bindings, both built from the same upstream
 * provider. Kind 0 takes a Retrofit instance and creates the MeetingWebService implementation from
 * it. Any other kind takes SharedPreferences and wraps them in a new Session. Each get call
 * fetches from the upstream provider again and builds a new object.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.data.remote.MeetingWebService;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MeetingModuleProvider2 implements Provider {
    public final MeetingModule module;
    public final Provider provider;
    public final int kind;

    public MeetingModuleProvider2(MeetingModule module, Provider provider, int kind) {
        this.kind = kind;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Retrofit retrofit = (Retrofit) this.provider.get();
                this.module.getClass();
                Log.d("Meeting4DisplayModule", "provideMeetingWebService");
                retrofit.getClass();
                MeetingWebService service = retrofit.create(MeetingWebService.class);
                // Dagger's check throws if the created service is null, instead of returning null
                // into the graph.
                Preconditions.checkNotNullFromProvides(service);
                return service;
            default:
                SharedPreferences sharedPreferences = (SharedPreferences) this.provider.get();
                this.module.getClass();
                Log.d("Meeting4DisplayModule", "provideSession");
                return new Session(sharedPreferences);
        }
    }
}
