/*
 * Turns tag identifiers from three sources into values on one LiveData stream: NFC intents passed
 * to handleIntent, broadcasts caught by TagDiscoveryReceiver, and keystrokes passed to onKeyDown.
 * init stores the activity and registers the receiver; when the device adapter is enabled, it also
 * turns on foreground dispatch so tags return to the same activity. close undoes both, so init
 * must run first. Identifiers read from tag hardware become upper-case hex, while broadcast and
 * keyed identifiers are posted as received. handleIntent writes to the stream directly, so
 * getNfcIdStream or setNfcId must have created it first.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class NfcTagReader
{
    public MutableLiveData<String> nfcIdStream;
    /**
     * Characters typed since the last Enter or key 103; the buffer is cleared each time one of
     * those keys arrives.
     */
    public String keyBuffer = "";
    public NfcAdapter nfcAdapter;
    public Activity activity;
    public TagDiscoveryReceiver tagReceiver;

    public NfcTagReader()
    {
    }

    public final void close()
    {
        Log.d("NfcClass", "close starts");
        Log.d("NfcClass", "close unregistering Nfc ProDvx external module Broadcast Receiver");
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // close must follow init and run only once per init.
        activity.unregisterReceiver(tagReceiver);
        Log.d("NfcClass", "stopForegroundDispatch starts");
        try {
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                Log.d("NfcClass", "stopForegroundDispatch for activity = " + activity.getClass().getName());
                // Dispatch is disabled only when an adapter exists and is enabled, which matches
                // the condition under which init enabled it. Failures are printed, not rethrown.
                nfcAdapter.disableForegroundDispatch(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("NfcClass", "close ends");
    }

    public final void handleIntent(Intent intent)
    {
        // setValue must run on the main thread. The empty value is delivered at once, clearing any
        // earlier id before this intent is examined.
        nfcIdStream.setValue("");
        final String action = intent.getAction();
        Log.d("NfcClass", "handleIntent action = " + action);
        if (action == null) return;
        if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED))
        {
            final String type = intent.getType();
            // Only plain-text NDEF messages are read; other MIME types are logged and dropped.
            if ("text/plain".equals(type))
            {
                Log.d("NfcClass", "handleIntent MIME_TEXT_PLAIN type = " + type);
                final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // Reading moves to a background thread; the task logs the text it finds and
                // returns nothing to the stream.
                new NdefReaderTask().execute(tag);
            } else
            {
                Log.w("NfcClass", "handleIntent wrong mime type : " + type);
            }
        } else if (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED))
        {
            final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            final byte[] id = tag.getId();
            final int length = id.length;
            final StringBuilder builder = new StringBuilder();
            // Each byte becomes two upper-case hex digits and negative bytes print unsigned, so
            // the id {0x04, (byte) 0xA1} gives 04A1.
            if (length > 0) {
                for (int index = 0; index < length; ++index) {
                    builder.append(String.format("%02X", id[index]));
                }
            }
            final String nfcId = builder.toString();
            Log.d("NfcClass", "handleIntent NfcId = " + nfcId);
            // postValue delivers later on the main thread, so observers see the empty value first
            // and then the id.
            nfcIdStream.postValue(nfcId);
            for (String tech : tag.getTechList()) {
                Log.d("NfcClass", "handleIntent ACTION_TECH_DISCOVERED tech =" + tech);
            }
        }
    }

    public final void init(Activity activity)
    {
        Log.d("NfcClass", "init starts");
        this.activity = activity;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

        Log.d("NfcClass", "init registering Nfc ProDvx external module Broadcast Receiver");
        final IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered before the adapter is checked, so broadcast ids are handled
        // even when getDefaultAdapter returns null on a device without NFC.
        intentFilter.addAction("action.TAG_DISCOVERED");
        tagReceiver = new TagDiscoveryReceiver();
        // Exported: the broadcast comes from the ProDVX module, another application.
        ContextCompat.registerReceiver(activity, tagReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        String endMessage;
        if (nfcAdapter == null)
        {
            endMessage = "init NfcAdapter is null";
        }
        else
        {
            if (!nfcAdapter.isEnabled()) {
                Log.w("NfcClass", "init NfcAdapter is not enabled");
            } else {
                Log.d("NfcClass", "init NfcAdapter is enabled for " + activity.getClass().getName());
            }
            Log.d("NfcClass", "enableNfcForegroundDispatch starts");
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                // Any exception from building the pending intent or enabling dispatch is logged,
                // so init still completes.
                try {
                    Log.d("NfcClass", "enableNfcForegroundDispatch with enabled adapter = " + nfcAdapter);
                    PendingIntent pendingIntent;
                    // SINGLE_TOP makes the system hand the tag intent to the running activity
                    // instead of starting another copy.
                    final Intent intent = new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // CANCEL_CURRENT replaces any earlier pending intent with this one. From API
                    // 31 the pending intent must be mutable so the system can add the tag extras.
                    int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
                    }
                    pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, pendingIntentFlags);
                    Log.d("NfcClass", "enableNfcForegroundDispatch for activity = " + this.activity.getClass().getName());
                    nfcAdapter.enableForegroundDispatch(this.activity, pendingIntent, null, getTechLists());
                } catch (Exception exception) {
                    Log.e("NfcClass", "enableNfcForegroundDispatch exception : " + exception.getMessage());
                    exception.printStackTrace();
                }
            }
            Log.d("NfcClass", "enableNfcForegroundDispatch ends");
            endMessage = "init ends";
        }
        Log.d("NfcClass", endMessage);
    }

    /**
     * Creates the stream on first call with an explicit null value, and setValue here requires the
     * main thread. Later calls return the same instance.
     */
    public final MutableLiveData<String> getNfcIdStream()
    {
        MutableLiveData<String> stream;
        if ((stream = this.nfcIdStream) == null)
        {
            stream = new MutableLiveData<>();
            stream.setValue(null);
            nfcIdStream = stream;
        }
        return stream;
    }

    public final void onKeyDown(KeyEvent keyEvent)
    {
        Log.d("NfcClass", "onKeyDown event = " + keyEvent.toString());
        // Enter (66) or key code 103 ends the identifier typed by a keyboard-style reader
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER && keyEvent.getKeyCode() != 103)
        {
            // Every other key appends its Unicode character, so typing 1, 2, 3 then Enter posts
            // "123".
            keyBuffer = keyBuffer + (char)keyEvent.getUnicodeChar();
        } else
        {
            Log.d("NfcClass", "onKeyDown input = " + keyEvent.getKeyCode() + ", inputNfcAsKeyboardEvent = " + keyBuffer);
            // An Enter with an empty buffer posts nothing; the buffer is reset either way.
            if (!keyBuffer.isEmpty())
            {
                setNfcId(keyBuffer);
            }
            keyBuffer = "";
        }
    }

    public final void setNfcId(String NfcId)
    {
        Log.d("NfcClass", "setNfcId NfcId = " + NfcId);
        if (nfcIdStream == null)
        {
            nfcIdStream = new MutableLiveData<>();
        }
        // postValue may be called from any thread, and the value reaches observers later on the
        // main thread. Unlike getNfcIdStream, this creates the stream without an initial value.
        nfcIdStream.postValue(NfcId);
    }

    /**
     * Upper-case hex of the bytes, with no separators (the form of the ids read from tags).
     */
    public static String ByteArrayToString(byte[] bytes)
    {
        // A null array maps to length 0 and so to an empty string.
        return ByteArrayToString(bytes, bytes == null ? 0 : bytes.length);
    }

    /**
     * Upper-case hex of the first length bytes; a length of 0 or less gives an empty string.
     */
    public static String ByteArrayToString(byte[] bytes, int length)
    {
        final StringBuilder builder = new StringBuilder();
        for (int index = 0; index < length; ++index) {
            builder.append(String.format("%02X", bytes[index]));
        }
        return builder.toString();
    }

    /**
     * Returns a new array on each call. Each inner array names one technology, so a tag with any
     * one of them matches.
     */
    public final static String[][] getTechLists()
    {
        return new String[][]
                {
                {IsoDep.class.getName()},
                {NfcA.class.getName()}, {NfcB.class.getName()}, {NfcF.class.getName()}, {NfcV.class.getName()},
                {Ndef.class.getName()}, {NdefFormatable.class.getName()}, {MifareClassic.class.getName()},
                {MifareUltralight.class.getName()}
                };
    }

    public final class TagDiscoveryReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            final CharSequence action = intent.getAction();
            if (action.equals("action.TAG_DISCOVERED"))
            {
                // A missing UID extra makes getStringExtra return null, and null is then posted.
                String uid = intent.getStringExtra("UID");
                Log.d("NfcClass", "ProDvxNfcModuleReceiver onReceive UID : " + uid);
                setNfcId(uid);
            }
        }
    }

    /**
     * Logs the text of each NFC Forum text record in the tag's cached NDEF message. It returns
     * null, and its onPostExecute only logs.
     */
    public final static class NdefReaderTask extends AsyncTask<Tag, Object, String>
    {
        public final String label;

        public NdefReaderTask()
        {
            label = "NdefReaderTask";
        }

        @Override
        protected final String doInBackground(Tag... singleParams)
        {
            Tag tag = singleParams[0];
            Log.d("NfcClass", label + " doInBackground");
            Ndef ndef = Ndef.get(tag);
            if (ndef == null)
            {
                Log.e("NfcClass", label + " NDEF is not supported by this Tag");
            } else
            {
                // getCachedNdefMessage returns what the system captured at discovery and does no
                // tag I/O, so no connect call precedes it.
                NdefMessage cached = ndef.getCachedNdefMessage();
                NdefRecord[] records = cached.getRecords();
                int length = records.length;

                Log.d("NfcClass", label + " doInBackground nb record = " + length);
                for (NdefRecord record: records)
                {
                    Log.d("NfcClass", label + " NDEF this Tag = " + record.toString());
                    if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
                    {
                        try
                        {
                            byte[] payload = record.getPayload();
                            // The status byte holds the text encoding flag and the language code length
                            int status = payload[0] & 128;
                            String charset;
                            if (status == 0) charset = "UTF-8";
                            else charset = "UTF-16";
                            // Example status byte 0x02: bit 7 clear means UTF-8 and a two-byte
                            // language code, so the text starts at index 3 and is payload.length -
                            // 3 bytes long.
                            int languageCodeLength = payload[0] & 63;
                            Log.d("NfcClass", label + " NDEF read = " + new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, charset));
                        } catch (UnsupportedEncodingException e)
                        {
                            Log.e("NfcClass", label + " Unsupported Encoding : " + e.getMessage());
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(String text)
        {
            Log.d("NfcClass", label + " onPostExecute");
        }
    }
}
