/*
 * Members injector that resolves its two providers at injection time and writes the results
 * straight into ConfigurationHelper's fields. Those fields must therefore not be private, and they
 * stay unset until injectMembers has run. The static inject methods let a component set one field
 * without holding an injector.
 */
package com.almevel.meeting4display.util;

import com.almevel.meeting4display.data.remote.MeetingWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.PreferencesHelper;

/**
 * Assigns ConfigurationHelper's injected web service and preferences helper. It runs from the
 * component inject call in that class's constructor.
 */
public final class ConfigurationHelper_MembersInjector implements MembersInjector<ConfigurationHelper> {
  private final Provider<MeetingWebService> meetingWebServiceProvider;

  private final Provider<PreferencesHelper> sharedPreferencesHelperProvider;

  public ConfigurationHelper_MembersInjector(Provider<MeetingWebService> meetingWebServiceProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider) {
    this.meetingWebServiceProvider = meetingWebServiceProvider;
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;
  }

  public static MembersInjector<ConfigurationHelper> create(
      Provider<MeetingWebService> meetingWebServiceProvider,
      Provider<PreferencesHelper> sharedPreferencesHelperProvider) {
    return new ConfigurationHelper_MembersInjector(meetingWebServiceProvider, sharedPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(ConfigurationHelper instance) {
    // Both providers are asked again on every call, so each injected instance gets whatever they
    // return at that moment; the web service is set before the preferences helper.
    injectMeetingWebService(instance, meetingWebServiceProvider.get());
    injectSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
  }

  public static void injectMeetingWebService(ConfigurationHelper instance,
      MeetingWebService meetingWebService) {
    // Plain field write with no null check, so a null argument leaves the field null.
    instance.meetingWebService = meetingWebService;
  }

  public static void injectSharedPreferencesHelper(ConfigurationHelper instance,
      PreferencesHelper sharedPreferencesHelper) {
    instance.sharedPreferencesHelper = sharedPreferencesHelper;
  }
}
