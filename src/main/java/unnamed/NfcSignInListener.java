package unnamed;

import android.util.Log;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.util.NfcHelper;

/**
 * Answer of the badge sign-in started by NfcSignInCallback: every outcome ends the check and shows
 * its status (1 authorized, 2 unauthorized, 4 error) through the helper.
 */
public final class NfcSignInListener implements Meeting4DisplayRepository.OnSignInResponse
{
  public final NfcHelper nfcHelper;

  public NfcSignInListener(NfcHelper nfcHelper)
  {
    this.nfcHelper = nfcHelper;
  }

  @Override
  public void onGranted()
  {
    Log.d("NfcHelper", "checkSignInForNfcId granted");
    nfcHelper.checkingSignIn = false;
    nfcHelper.setStatus(1);
  }

  @Override
  public void onDenied()
  {
    Log.d("NfcHelper", "checkSignInForNfcId denied");
    nfcHelper.checkingSignIn = false;
    nfcHelper.setStatus(2);
  }

  @Override
  public void onError()
  {
    Log.d("NfcHelper", "checkSignInForNfcId error");
    nfcHelper.checkingSignIn = false;
    nfcHelper.setStatus(4);
  }
}
