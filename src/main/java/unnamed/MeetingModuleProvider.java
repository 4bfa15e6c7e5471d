/*
 * One Provider class serves several injection bindings. Each instance is fixed to one id at
 * construction, and every get() call rebuilds or refetches that binding's object, so ids 1 to 3
 * and the default case yield a new instance each time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.RequestInterceptor;
import com.almevel.meeting4display.data.remote.TokenAuthenticator;
import com.almevel.meeting4display.data.remote.TokenManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * providerId picks what get() returns. Ids 0 to 3 read the Meeting4DisplayModule. Any other id
 * treats module as another Provider that yields the repository.
 */
public final class MeetingModuleProvider implements Provider
{
  public final int providerId;
  public final Object module;

  public MeetingModuleProvider(int m, Object o)
  {
    providerId = m;
    module = o;
  }

  @Override
  public final Object get()
  {
    switch(providerId)
    {
      case 0:
      {
        Meeting4DisplayModule module = ( Meeting4DisplayModule ) this.module;
        Log.d("Meeting4DisplayModule", "provideContext");
        Context context = module.context;
        // Throws if the module holds no context, so a null never reaches the injected code.
        Preconditions.checkNotNullFromProvides(context);
        return context;
      }
      case 1:
      {
        Meeting4DisplayModule module = ( Meeting4DisplayModule ) this.module;
        Log.d("Meeting4DisplayModule", "provideLedController");
        return new LedScreenHelper();
      }
      case 2:
      {
        Meeting4DisplayModule module = ( Meeting4DisplayModule ) this.module;
        Log.d("Meeting4DisplayModule", "provideOkHttpClient");
        // Connect and read timeouts are 15 seconds each. RequestInterceptor runs on every call,
        // and TokenAuthenticator is asked for new credentials when the server answers with an
        // authentication challenge.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(15L, unit);
        builder.addInterceptor(new RequestInterceptor());
        builder.authenticator(new TokenAuthenticator());
        return builder.build();
      }
      case 3:
      {
        Meeting4DisplayModule module = ( Meeting4DisplayModule ) this.module;
        Log.d("Meeting4DisplayModule", "provideTokenManager");
        TokenManager tokenManager = new TokenManager();
        return tokenManager;
      }
      default:
      {
        // The module must be a Provider that yields the repository, or this cast throws
        // ClassCastException; each call builds a new RoomListViewModel around it.
        Meeting4DisplayRepository meetingDisplayRepository = ( Meeting4DisplayRepository ) ( ( Provider ) module ).get();
        return new RoomListViewModel(meetingDisplayRepository);
      }
    }
  }
}
