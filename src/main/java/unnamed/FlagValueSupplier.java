/*
 * Supplies a flag value by taking FeatureFlags from FeatureFlagHolder's shared supplier and
 * returning its value().
 */
package unnamed;

import java.util.List;

public final class FlagValueSupplier implements FlagSource {
   public static final FlagValueSupplier INSTANCE = new FlagValueSupplier();

   @Override
   public final Object getValue() {
      List flags = FlagRegistry.flags;
      return ((FeatureFlags) FeatureFlagHolder.INSTANCE.supplier.get()).value();
   }
}
