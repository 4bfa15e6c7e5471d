package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

public final class SetGreenColorLambda extends Lambda implements Function1 {
    public final LedController2 ledController;

    public SetGreenColorLambda(LedController2 ledController2) {
        super(1);
        this.ledController = ledController2;
    }

    @Override
    public final Object invoke(Object asyncContext) {
        Intrinsics.checkNotNullParameter((AnkoAsyncContext) asyncContext, "$this$doAsync");
        // Pure green: red and blue 0, green 255, sent as JSON text.
        this.ledController.changeLedColor("{\"red\":0, \"green\":255,\"blue\":0 }");
        return Unit.INSTANCE;
    }
}
