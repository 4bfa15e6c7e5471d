/*
 * Accepts modes 0 to 4 and rejects every other integer.
 */
package unnamed;

public final class ModeMapper implements ModeCheck {
    public static final ModeMapper INSTANCE = new ModeMapper();

    /**
     * Each mode maps to a nonzero code only so it can be tested against zero. For example, 4
     * becomes 5 and returns true, while 7 becomes 0 and returns false.
     */
    public final boolean isSupported(int i) {
        int i2;
        if (i == 0) {
            i2 = 1;
        } else if (i == 1) {
            i2 = 2;
        } else if (i == 2) {
            i2 = 3;
        } else if (i == 3) {
            i2 = 4;
        } else if (i != 4) {
            i2 = 0;
        } else {
            i2 = 5;
        }
        if (i2 != 0) {
            return true;
        }
        return false;
    }
}
