/*
 * Dagger calls create to wrap the two providers in a factory, then get to build each
 * SecurityViewModel; get goes through provideInstance, which pulls one value from each provider
 * and passes both to the constructor. newSecurityViewModel builds the same object from values the
 * caller already holds, with no providers.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SecurityViewModel. The providers are held, and dependencies are fetched
 * only when an instance is built.
 */
public final class SecurityViewModel_Factory implements Factory<SecurityViewModel> {

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider;

    public SecurityViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
                                        Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.meeting4DisplayRepositoryProvider = meeting4DisplayRepositoryProvider;
    }

    /**
     * Each call asks both providers again, so whether two view models share one SharedPreferences
     * or repository depends on how those providers are scoped.
     */
    @Override
    public SecurityViewModel get() {
        return provideInstance(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Java evaluates the arguments left to right, so the preferences are fetched before the
     * repository.
     */
    public static SecurityViewModel provideInstance(Provider<SharedPreferences> sharedPreferencesProvider,
                                                       Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new SecurityViewModel(sharedPreferencesProvider.get(), meeting4DisplayRepositoryProvider.get());
    }

    public static SecurityViewModel_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
                                                      Provider<Meeting4DisplayRepository> meeting4DisplayRepositoryProvider) {
        return new SecurityViewModel_Factory(sharedPreferencesProvider, meeting4DisplayRepositoryProvider);
    }

    /**
     * Takes ready instances and touches no provider.
     */
    public static SecurityViewModel newSecurityViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        return new SecurityViewModel(sharedPreferences, meeting4DisplayRepository);
    }
}
