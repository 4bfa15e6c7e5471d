/*
 * Turns the Philips LED green from a doAsync block. invoke logs the request and passes the stored
 * helper with packet D to the helper's static sender, then returns Unit.
 */
package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

public final class SetGreenPhilipsAction extends Lambda implements Function1 {
    public final PhilipsLedHelper ledController;

    @Override
    public final Object invoke(Object obj) {
        // Runs as the body of a doAsync block, like PhilipsOrangeLedAction.
        Intrinsics.checkNotNullParameter((AnkoAsyncContext) obj, "$this$doAsync");
        Log.d("PhilipsLedHelper", "PHILIPS_TURN_GREEN");
        PhilipsLedHelper.sendSicpPacket(this.ledController, PhilipsLedHelper.SICP_PACKET_D);
        return Unit.INSTANCE;
    }

    public SetGreenPhilipsAction(PhilipsLedHelper philipsLedHelper) {
        // Arity 1 matches the single async-context argument that invoke takes.
        super(1);
        this.ledController = philipsLedHelper;
    }
}
