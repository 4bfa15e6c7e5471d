package unnamed;

public final class SetGreenColorLambda extends LambdaBase implements SingleArgFunction {
    public final LedController2 ledController;

    public SetGreenColorLambda(LedController2 ledController2) {
        super(1);
        this.ledController = ledController2;
    }

    @Override
    public final Object invoke(Object asyncContext) {
        ParameterChecks.checkNotNull("$this$doAsync", (AsyncContext) asyncContext);
        // Pure green: red and blue 0, green 255, sent as JSON text.
        LedController2.changeLedColor(this.ledController, "{\"red\":0, \"green\":255,\"blue\":0 }");
        return NoValue.INSTANCE;
    }
}
