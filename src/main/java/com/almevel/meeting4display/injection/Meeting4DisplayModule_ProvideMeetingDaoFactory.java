/*
 * Produces a MeetingDao for the Dagger graph. It takes a MeetingDatabase from the database
 * provider and hands it to the module's provideMeetingDao. get delegates to the static
 * provideInstance, which resolves the provider and passes the value to proxyProvideMeetingDao.
 * That method turns a null result into a NullPointerException with a fixed message.
 */
package com.almevel.meeting4display.injection;

import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.MeetingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Meeting4DisplayModule_ProvideMeetingDaoFactory implements Factory<MeetingDao> {
  private final Meeting4DisplayModule module;

  private final Provider<MeetingDatabase> meetingDatabaseProvider;

  public Meeting4DisplayModule_ProvideMeetingDaoFactory(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    this.module = module;
    this.meetingDatabaseProvider = meetingDatabaseProvider;
  }

  @Override
  public MeetingDao get() {
    // This class keeps no instance, so every call resolves the database provider and calls the
    // module again.
    return provideInstance(module, meetingDatabaseProvider);
  }

  public static MeetingDao provideInstance(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    return proxyProvideMeetingDao(module, meetingDatabaseProvider.get());
  }

  public static Meeting4DisplayModule_ProvideMeetingDaoFactory create(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    return new Meeting4DisplayModule_ProvideMeetingDaoFactory(module, meetingDatabaseProvider);
  }

  public static MeetingDao proxyProvideMeetingDao(Meeting4DisplayModule instance,
      MeetingDatabase meetingDatabase) {
    // The null check is present because the module method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideMeetingDao(meetingDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
