/*
 * Resolves a flag's value. An explicit argument wins, a missing FlagEnvironment context gives the
 * default, and the main thread gets the cached value or the default. On other threads, every
 * registered flag's cache is refreshed from its supplier, and then this flag's supplier is read
 * afresh.
 */
package unnamed;

import java.util.List;

public final class FlagCache
{
  /**
   * Shared by all instances; it guards the main-thread read and every cache write.
   */
  public static final Object REFRESH_LOCK = new Object();

  public final Object lock = new Object();
  public volatile Object cachedValue = null;

  public final String name;
  public final Object defaultValue;
  public final Object fallbackValue;
  public final FlagSource supplier;

  public FlagCache(String name, Object defaultValue, Object fallbackVal, FlagSource supplier)
  {
    this.name = name;
    this.defaultValue = defaultValue;
    this.fallbackValue = fallbackVal;
    this.supplier = supplier;
  }

  public final Object resolve(Object defaultVal)
  {
    synchronized(lock)
    {
    }
    if(defaultVal != null)
      return defaultVal;
    if(FlagEnvironment.context == null)
      return defaultValue;

    synchronized(REFRESH_LOCK)
    {
      if(AppUtils.isMainThread())
        return cachedValue == null ? defaultValue : cachedValue;
    }

    // Refresh the cached value of every registered flag.
    try
    {
      // A SecurityException ends the loop and leaves later flags with their old cached values. The
      // main-thread IllegalStateException is not caught here and reaches the caller.
      for(FlagCache localFlagCache : (List<FlagCache>) FlagRegistry.flags)
      {
        if(AppUtils.isMainThread())
        {
          throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
        }

        // A supplier that is missing or throws IllegalStateException leaves null in its cache.
        Object value = null;
        try
        {
          FlagSource supplier = localFlagCache.supplier;
          if(supplier != null)
            value = supplier.getValue();
        }
        catch(IllegalStateException ignored)
        {
        }
        synchronized(FlagCache.REFRESH_LOCK)
        {
          localFlagCache.cachedValue = value;
        }
      }
    }
    catch(SecurityException ignored)
    {
    }

    FlagSource source = this.supplier;
    if(source == null)
      return defaultValue;

    try
    {
      return source.getValue();
    }
    catch(SecurityException ignored)
    {
      return defaultValue;
    }
    catch(IllegalStateException ignored)
    {
      return defaultValue;
    }
  }
}
