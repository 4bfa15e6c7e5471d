package unnamed;

import android.util.Patterns;

/**
 * Room addresses are e-mail addresses; an empty address also counts as valid.
 */
public final class AddressValidator {

    public final boolean isValid(String address) {
        return address.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }
}
