/*
 * Fills NetworkHelper's three injected fields from providers. injectMembers asks each provider
 * once per call, in the order preferences, repository, token manager, and assigns the results. The
 * static inject methods set one field directly and can be used on their own. The fields are
 * assigned directly, so they must stay non-private and in this package.
 */
package com.almevel.meeting4display.util;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkHelper_MembersInjector implements MembersInjector<NetworkHelper> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  /**
   * Stores the providers without calling them; values are fetched only when injectMembers runs.
   */
  public NetworkHelper_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  public static MembersInjector<NetworkHelper> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new NetworkHelper_MembersInjector(
        sharedPreferencesProvider, meeting4DisplayRepositoryProvider, tokenManagerProvider);
  }

  @Override
  public void injectMembers(NetworkHelper instance) {
    // Each get() runs at injection time, so every injected NetworkHelper receives whatever
    // instance its binding supplies then.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectMeeting4DisplayRepository(instance, meeting4DisplayRepositoryProvider.get());
    injectTokenManager(instance, tokenManagerProvider.get());
  }

  public static void injectSharedPreferences(
      NetworkHelper instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectMeeting4DisplayRepository(
      NetworkHelper instance, Meeting4DisplayRepository meeting4DisplayRepository) {
    instance.meeting4DisplayRepository = meeting4DisplayRepository;
  }

  public static void injectTokenManager(
      NetworkHelper instance, TokenManager tokenManager) {
    instance.tokenManager = tokenManager;
  }
}
