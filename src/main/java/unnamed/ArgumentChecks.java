package unnamed;

/**
 * Names of the confirm button states kept as ints by the confirm handlers: 1 confirm disabled,
 * 2 confirmation in progress, 3 meeting confirmed. Used only in logs.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "Confirm disable";
            case 2:
                return "Confirm in progress";
            case 3:
                return "Meeting confirmed";
            default:
                return "null";
        }
    }
}
