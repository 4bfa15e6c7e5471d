/*
 * Produces a MeetingDatabase for the Dagger graph by resolving the Application provider and
 * passing the result to the module's provideMeetingDatabase. get delegates to the static
 * provideInstance, which calls proxyProvideMeetingDatabase. That proxy rejects a null result with
 * a NullPointerException carrying a fixed message.
 */
package com.almevel.meeting4display.injection;

import android.app.Application;

import com.almevel.meeting4display.data.local.MeetingDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Meeting4DisplayModule_ProvideMeetingDatabaseFactory implements Factory<MeetingDatabase> {
  private final Meeting4DisplayModule module;

  private final Provider<Application> applicationProvider;

  public Meeting4DisplayModule_ProvideMeetingDatabaseFactory(Meeting4DisplayModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MeetingDatabase get() {
    // Nothing is cached here, and the module builds a new Room database on each call. Reuse of one
    // database therefore depends on the singleton scoping around this factory.
    return provideInstance(module, applicationProvider);
  }

  public static MeetingDatabase provideInstance(Meeting4DisplayModule module,
      Provider<Application> applicationProvider) {
    return proxyProvideMeetingDatabase(module, applicationProvider.get());
  }

  public static Meeting4DisplayModule_ProvideMeetingDatabaseFactory create(
      Meeting4DisplayModule module, Provider<Application> applicationProvider) {
    return new Meeting4DisplayModule_ProvideMeetingDatabaseFactory(module, applicationProvider);
  }

  public static MeetingDatabase proxyProvideMeetingDatabase(Meeting4DisplayModule instance,
      Application application) {
    // Dagger's check throws a NullPointerException if the module ever returns null.
    return Preconditions.checkNotNull(instance.provideMeetingDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
