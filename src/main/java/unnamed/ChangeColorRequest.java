/*
 * Function body for Anko's doAsync. invoke receives the async context, checks it, and passes the
 * stored colour string to the LED controller off the main thread. It returns Unit because the
 * Kotlin function type requires a result.
 */
package unnamed;

import com.almevel.meeting4display.util.IAdea;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

public final class ChangeColorRequest extends Lambda implements Function1 {
    public final IAdea ledController;
    public final String hexColor;

    public ChangeColorRequest(IAdea iAdea, String hexColor) {
        // Arity 1 tells the Kotlin Lambda base class that the function takes one argument, the
        // async context.
        super(1);
        this.ledController = iAdea;
        this.hexColor = hexColor;
    }

    @Override
    public final Object invoke(Object asyncContext) {
        // Fails fast on a null context; any argument of another type throws ClassCastException at
        // the cast.
        Intrinsics.checkNotNullParameter((AnkoAsyncContext) asyncContext, "$this$doAsync");
        // The colour is a "#rrggbb" string; "#000000" switches the light off.
        this.ledController.changeLedColor(this.hexColor);
        return Unit.INSTANCE;
    }
}
