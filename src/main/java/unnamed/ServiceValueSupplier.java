/*
 * Supplies a flag value by taking ServiceFlags from ServiceFlagHolder's shared supplier and
 * returning the result of its value().
 */
package unnamed;

import java.util.List;

public final class ServiceValueSupplier implements FlagSource {
   public static final ServiceValueSupplier INSTANCE = new ServiceValueSupplier();

   @Override
   public final Object getValue() {
      List flags = FlagRegistry.flags;
      return ((ServiceFlags) ServiceFlagHolder.INSTANCE.supplier.get()).value();
   }
}
