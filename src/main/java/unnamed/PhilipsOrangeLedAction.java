package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

public final class PhilipsOrangeLedAction extends Lambda implements Function1 {
    public final PhilipsLedHelper ledController;

    @Override
    public final Object invoke(Object obj) {
        // Runs as the body of a doAsync block. The receiver must be a non-null AnkoAsyncContext, or
        // the cast or the check fails.
        Intrinsics.checkNotNullParameter((AnkoAsyncContext) obj, "$this$doAsync");
        Log.d("PhilipsLedHelper", "PHILIPS_TURN_ORANGE");
        // Sends the orange packet through the given helper and returns Unit, with nothing to
        // report back.
        PhilipsLedHelper.sendSicpPacket(this.ledController, PhilipsLedHelper.SICP_PACKET_C);
        return Unit.INSTANCE;
    }

    public PhilipsOrangeLedAction(PhilipsLedHelper philipsLedHelper) {
        super(1);
        this.ledController = philipsLedHelper;
    }
}
