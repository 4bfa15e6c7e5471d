package unnamed;

/**
 * A status LED controller of the screen, chosen once by LedScreenHelper: the ProDVX driver
 * (LedController) or the Aopen one (AopenLedController). Successor of util/led/ILedable, without
 * the Context. The colours a device has no form for keep their last state.
 */
public interface LedHelper {

    void setGreenLight();

    void setRedLight();

    void setLightOff();

    default void setOrangeLight() {
    }

    default void initialize() {
    }

    default void setLightOn() {
    }

    default void setLightIdle() {
    }
}
