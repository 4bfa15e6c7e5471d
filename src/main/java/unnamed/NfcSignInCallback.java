/*
 * Acts on the result of a sign-in activation check for an NFC-read account. Only onActivated does
 * any work; deactivation and errors are just logged.
 */
package unnamed;

import android.util.Log;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.util.NfcHelper;

public final class NfcSignInCallback implements Meeting4DisplayRepository.OnSignInActivatedResponse
{
  public final NfcHelper nfcHelper;
  public final String account;

  public NfcSignInCallback(NfcHelper nfcHelper, String account)
  {
    this.nfcHelper = nfcHelper;
    this.account = account;
  }

  @Override
  public void onActivated()
  {
    Log.d("NfcHelper", "checkSignInActivated onActivated");
    NfcHelper helper = this.nfcHelper;
    Log.d("NfcHelper", "checkSignInForNfcId starts");
    // The flag and status are set on the helper before signIn is called, and the NfcSignInListener
    // bound to the same helper receives the outcome.
    helper.checkingSignIn = true;
    helper.setStatus(3);
    NfcSignInListener signInListener = new NfcSignInListener(helper);
    helper.repository.signIn(account, signInListener);
    Log.d("NfcHelper", "checkSignInForNfcId ends");
  }

  @Override
  public void onDeactivated()
  {
    Log.d("NfcHelper", "checkSignInActivated onDeactivated");
  }

  @Override
  public void onError()
  {
    Log.d("NfcHelper", "checkSignInActivated onError");
  }
}
