/*
 * Produces a RoomDao for the Dagger graph by resolving the MeetingDatabase provider and calling
 * the module's provideRoomDao with the result. get delegates to the static provideInstance, which
 * passes the resolved database to proxyProvideRoomDao. That proxy turns a null result into a
 * NullPointerException with a fixed message.
 */
package com.almevel.meeting4display.injection;

import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.RoomDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Meeting4DisplayModule_ProvideRoomDaoFactory implements Factory<RoomDao> {
  private final Meeting4DisplayModule module;

  private final Provider<MeetingDatabase> meetingDatabaseProvider;

  public Meeting4DisplayModule_ProvideRoomDaoFactory(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    this.module = module;
    this.meetingDatabaseProvider = meetingDatabaseProvider;
  }

  @Override
  public RoomDao get() {
    // This class stores nothing, so every call asks the database provider again and fetches the
    // DAO from that database.
    return provideInstance(module, meetingDatabaseProvider);
  }

  public static RoomDao provideInstance(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    return proxyProvideRoomDao(module, meetingDatabaseProvider.get());
  }

  public static Meeting4DisplayModule_ProvideRoomDaoFactory create(Meeting4DisplayModule module,
      Provider<MeetingDatabase> meetingDatabaseProvider) {
    return new Meeting4DisplayModule_ProvideRoomDaoFactory(module, meetingDatabaseProvider);
  }

  public static RoomDao proxyProvideRoomDao(Meeting4DisplayModule instance,
      MeetingDatabase meetingDatabase) {
    // Fails with a NullPointerException if the module returns null, because the provider is not
    // @Nullable.
    return Preconditions.checkNotNull(instance.provideRoomDao(meetingDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
