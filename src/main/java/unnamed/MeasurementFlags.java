/*
 * Exposes two boolean flags, both defaulting to false, for client dev and service log-target API
 * version handling. Both flags are built once, in the static initializer, from a single factory
 * bound to the flag content URI.
 */
package unnamed;

public final class MeasurementFlags
  implements LogTargetApiVersionFlags
{
  public static final FlagValue clientLogTargetApiVersionDev;
  public static final FlagValue serviceLogTargetApiVersion;

  static
  {
    FlagFactory flagFactory = new FlagFactory(FlagUris.getContentUri(), true, true);
    clientLogTargetApiVersionDev = flagFactory.createFlag("measurement.collection.client.log_target_api_version.dev", false);
    serviceLogTargetApiVersion = flagFactory.createFlag("measurement.collection.service.log_target_api_version", false);
  }

  /**
   * reset has no effect for these flags.
   */
  @Override
  public final void reset()
  {
  }

  @Override
  public final boolean isClientLogTargetDevEnabled()
  {
    // The stored value is cast to Boolean, so a value of any other type throws ClassCastException
    // here.
    return ((Boolean)clientLogTargetApiVersionDev.get()).booleanValue();
  }

  @Override
  public final boolean isServiceLogTargetEnabled()
  {
    return ((Boolean)serviceLogTargetApiVersion.get()).booleanValue();
  }
}
