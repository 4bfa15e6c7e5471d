package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Room address field of the wizard: a valid address clears the error that StepClickListener set
 * for an address that is no e-mail.
 */
public final class RoomAddressTextWatcher implements TextWatcher {
    public final StepFragment fragment;

    public RoomAddressTextWatcher(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0 && new AddressValidator().isValid(s.toString()) && fragment.roomAddressLayout != null) {
            fragment.roomAddressLayout.setError("");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
