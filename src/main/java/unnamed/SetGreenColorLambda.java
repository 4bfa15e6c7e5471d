/*
 * One-argument function run in an Anko doAsync block that sets the LED to pure green through the
 * stored controller, passing the colour as a JSON string with red and blue at 0.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

public final class SetGreenColorLambda extends Lambda implements Function1 {
    public final QbicLedController ledController;

    public SetGreenColorLambda(QbicLedController ledController) {
        super(1);
        this.ledController = ledController;
    }

    @Override
    public final Object invoke(Object asyncContext) {
        Intrinsics.checkNotNullParameter((AnkoAsyncContext) asyncContext, "$this$doAsync");
        this.ledController.changeLedColor("{\"red\":0, \"green\":255,\"blue\":0 }");
        return Unit.INSTANCE;
    }
}
