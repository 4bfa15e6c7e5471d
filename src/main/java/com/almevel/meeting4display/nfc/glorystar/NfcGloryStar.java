/*
 * Drives an ACS smart card reader over USB and reads a card through a timed chain of background
 * tasks. OpenTask opens the reader on a UsbDevice. ReadMCard then uses one Timer to schedule a
 * warm reset, a T=0 protocol selection and five transmit commands, each run as an AsyncTask
 * against the shared reader field. TransmitTask sends hex command strings, stores the ID from the
 * UID command in the injected NfcTagReader, and publishes each response to the UI thread. There,
 * printable bytes are gathered in buffer and checked against an expected two-part value.
 * toByteArray and dumpHexString convert between hex text, raw bytes and printable text.
 */
package com.almevel.meeting4display.nfc.glorystar;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.nfc.glorystar.util.PowerParams;
import com.almevel.meeting4display.nfc.glorystar.util.PowerResult;
import com.almevel.meeting4display.nfc.glorystar.util.SetProtocolParams;
import com.almevel.meeting4display.nfc.glorystar.util.SetProtocolResult;
import com.almevel.meeting4display.nfc.glorystar.util.TransmitParams;
import com.almevel.meeting4display.nfc.glorystar.util.TransmitProgress;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import unnamed.NfcTagReader;

/**
 * Class to manage NFC reader Glorystar
 */
public class NfcGloryStar {

    private static final String TAG = "NfcGloryStar";

    private Context context;
    private Reader reader;
    private UsbManager usbManager;
    /**
     * Kept on the outer object rather than in TransmitTask because ReadMCard creates a new
     * TransmitTask for every command, so halves that come from separate responses can only meet
     * here.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Set through the component graph's inject call in the constructor; TransmitTask uses it to
     * store the card ID.
     */
    @Inject NfcTagReader nfc;

    private static Reader Nreader;
    /**
     * Injection runs before reader and context are assigned, and only nfc depends on it; the
     * reader passed here is the one every task below opens, powers and transmits on.
     */
    public NfcGloryStar(Reader reader, Context context) {
        Meeting4DisplayApp.getComponentGraph().inject(this);
        this.reader = reader;
        this.context = context;
    }

    /**
     * Returns an unstarted task; execute it with the UsbDevice to open before calling ReadMCard,
     * whose steps all use the same reader field.
     */
    public NfcGloryStar.OpenTask NfcOpenTask(){
        return new NfcGloryStar.OpenTask();
    }

    /**
     * Schedules seven one-shot steps on a single Timer at 0, 20, 40, 60, 80, 100 and 120 ms. Each
     * TimerTask only calls execute on a new AsyncTask. With AsyncTask's default serial executor
     * these run one at a time in submission order, so a slow step delays the later ones rather
     * than overlapping them.
     */
    public void ReadMCard(){
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // MCard service,Read the glory star card
                PowerParams mPowerParams = new PowerParams();
                // PowerTask never reads these fields and uses slot 0 with a warm reset directly,
                // so changing them here has no effect.
                mPowerParams.slotNum = 0;
                mPowerParams.action = Reader.CARD_WARM_RESET;
                new NfcGloryStar.PowerTask().execute(mPowerParams);
            }
        };
        timer.schedule(timerTask,0);
        TimerTask timerTask1 = new TimerTask() {
            @Override
            public void run() {
                SetProtocolParams param = new SetProtocolParams();
                param.slotNum = 0;
                param.preferredProtocols = Reader.PROTOCOL_T0;
                new NfcGloryStar.SetProtocolTask().execute(param);
            }
        };
        timer.schedule(timerTask1,20);
        TimerTask timerTask2 = new TimerTask() {
            @Override
            public void run() {
                TransmitParams param = new TransmitParams();
                param.slotNum = 0;
                param.controlCode = -1;
                // TransmitTask recognises this exact command, compared as FFCA000000, and saves
                // the ID it returns in nfc.
                param.commandString = "ffca000000";
                new NfcGloryStar.TransmitTask().execute(param);
            }
        };
        timer.schedule(timerTask2,40);
        TimerTask timerTask3 = new TimerTask() {
            @Override
            public void run() {
                TransmitParams param = new TransmitParams();
                param.slotNum = 0;
                param.controlCode = -1;
                param.commandString = "ff860000050100046000";
                new NfcGloryStar.TransmitTask().execute(param);
            }
        };
        timer.schedule(timerTask3,60);
        TimerTask timerTask4 = new TimerTask() {
            @Override
            public void run() {
                TransmitParams param = new TransmitParams();
                param.slotNum = 0;
                param.controlCode = -1;
                param.commandString = "ffb0000410";
                new NfcGloryStar.TransmitTask().execute(param);
            }
        };
        timer.schedule(timerTask4,80);
        TimerTask timerTask5 = new TimerTask() {
            @Override
            public void run() {
                TransmitParams param = new TransmitParams();
                param.slotNum = 0;
                param.controlCode = -1;
                param.commandString = "ff860000050100056000";
                new NfcGloryStar.TransmitTask().execute(param);
            }
        };
        timer.schedule(timerTask5,100);
        TimerTask timerTask6 = new TimerTask() {
            @Override
            public void run() {
                TransmitParams param = new TransmitParams();
                param.slotNum = 0;
                param.controlCode = -1;
                param.commandString = "ffb0000510";
                new NfcGloryStar.TransmitTask().execute(param);
            }
        };
        timer.schedule(timerTask6,120);
    }


    /**
     * Opens the reader on params[0] off the UI thread; an exception is returned rather than
     * thrown, so onPostExecute can log it on the UI thread.
     */
    public class OpenTask extends AsyncTask<UsbDevice, Void, Exception> {

        @Override
        protected Exception doInBackground(UsbDevice... params) {
            Exception result = null;
            try {
                Log.i(TAG, "[TEST_NFC] MainActivity::OpenTask");
                UsbDevice usbDevice = params[0];
                reader.open(usbDevice);
            } catch (Exception e) {
                result = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result != null)
            {
                Log.e(TAG, "[TEST_NFC] MainActivity::OpenTask  NFC result=" + result.toString());
            }

        }


    }

    /**
     * Sends one or more commands and reports each outcome, success or failure, through
     * onProgressUpdate.
     */
    protected class TransmitTask extends AsyncTask<TransmitParams, TransmitProgress, Void> {

        @Override
        protected Void doInBackground(TransmitParams... params) {
            int index;
            int lastIndex = 0;

            // Splits commandString on newlines, sends each segment as its own command and
            // publishes its response separately. For "ffca000000" there is no newline, so indexOf
            // returns -1, the whole string becomes the five bytes FF CA 00 00 00 and the loop runs
            // once.
            do {
                String commandString = "";
                byte[] command = null;
                index = params[0].commandString.indexOf('\n', lastIndex);

                if (index >= 0) {
                    commandString = params[0].commandString.subSequence(lastIndex, index).toString();
                    command = toByteArray(commandString);
                } else {
                    commandString = params[0].commandString.subSequence(lastIndex, params[0].commandString.length()).toString();
                    command = toByteArray(commandString);
                }

                String commandHex = NfcTagReader.ByteArrayToString(command);
                Log.d(TAG, "[TEST_NFC] Glorystar::TransmitTask doInBackground command=" + commandHex);
                // When index is -1 this resets lastIndex to 0, which does no harm because the loop
                // condition ends the loop on that same value.
                lastIndex = index + 1;

                int responseLength;
                byte[] response;
                TransmitProgress progress;

                // A fresh 300-byte buffer for each command, because progress keeps a reference to
                // it and the UI thread reads it later.
                response = new byte[300];
                progress = new TransmitProgress();
                progress.controlCode = params[0].controlCode;
                String nfcId;

                try {
                    // A negative controlCode sends the bytes to the card in slotNum; zero or more
                    // sends a reader control command with that code instead.
                    if (params[0].controlCode < 0) {
                        responseLength = reader.transmit(
                                params[0].slotNum, command,
                                command.length, response, response.length);
                    }
                    else {
                        responseLength = reader.control(
                                params[0].slotNum, params[0].controlCode,
                                command, command.length, response,
                                response.length);
                    }

                    progress.command = command;
                    progress.commandLength = command.length;
                    progress.response = response;
                    progress.responseLength = responseLength;
                    progress.e = null;

                    // Leaves the last two response bytes out of the hex ID; for example, a 6-byte
                    // response yields a 4-byte ID.
                    nfcId= NfcTagReader.ByteArrayToString(response, responseLength -2);
                    Log.d(TAG, "[TEST_NFC] Glorystar::TransmitTask doInBackground  response=" + nfcId);

                    // Save the RFID card ID returned by the "get UID" command
                    if(commandHex.equals("FFCA000000") && !nfcId.isEmpty())
                    {
                        Log.d(TAG, "[TEST_NFC] Glorystar::TransmitTask doInBackground  NfcId try with "+ nfcId);

                        nfc.setNfcId(nfcId);
                    }

                } catch (Exception e) {
                    // On failure the progress carries only the exception, and the loop still goes
                    // on to the next segment.
                    progress.command = null;
                    progress.commandLength = 0;
                    progress.response = null;
                    progress.responseLength = 0;
                    progress.e = e;
                }

                publishProgress(progress);
            } while (index >= 0);

            return null;
        }

        /**
         * Runs on the UI thread, so buffer is only touched there. The two literals are halves of
         * one value read in two parts. buffer is reset when the first half arrives, so the full
         * value matches when both halves arrive in order.
         */
        @Override
        protected void onProgressUpdate(TransmitProgress... progress) {
            super.onProgressUpdate(progress);
            if (progress[0].e != null)
            {
                Log.d("Tamsel", "[TEST_NFC] MainActivity  NFC  onProgressUpdate 1" + progress[0].e.toString());
            }
            else
            {
                Log.d("Tamsel", "[TEST_NFC] MainActivity  NFC  onProgressUpdate response="+NfcTagReader.ByteArrayToString(progress[0].response,progress[0].responseLength));
                // Only printable bytes survive this conversion, so the comparisons below are
                // against plain text.
                String str= dumpHexString(progress[0].response, 0, progress[0].responseLength);
                Log.d("Tamsel", "[TEST_NFC] MainActivity  NFC  onProgressUpdate str="+str);

                Message msg = new Message();
                if("www.glorystargro".equals(str))
                {
                    buffer.setLength(0);
                    buffer.append(str);
                }
                else if ("up.com".equals(str))
                {
                    buffer.append(str);
                    if("www.glorystargroup.com".equals(buffer.toString()))
                    {
                        Log.d("Tamsel", "[TEST_NFC] MainActivity  NFC  buffer "+String.valueOf(buffer));
                    }
                }

            }
        }
    }

    /**
     * Powers the card and keeps the returned ATR, or the exception, in a PowerResult.
     */
    protected class PowerTask extends AsyncTask<PowerParams, Void, PowerResult> {

        @Override
        protected PowerResult doInBackground(PowerParams... params) {
            PowerResult result;

            result = new PowerResult();
            try {
                // Uses a fixed slot 0 and warm reset; the PowerParams passed in are not read.
                result.atr = reader.power(0, Reader.CARD_WARM_RESET);

                Log.i(TAG, "[TEST_NFC] MainActivity::PowerTask result.atr " + NfcTagReader.ByteArrayToString(result.atr));

            } catch (Exception e) {
                Log.e(TAG, "[TEST_NFC] MainActivity::PowerTask Exception "+e.getMessage());
                // The exception travels in the result and is logged again on the UI thread in
                // onPostExecute.
                result.e = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(PowerResult result) {
            super.onPostExecute(result);

            if (result.e != null)
            {
                Log.e("Tamsel", "[TEST_NFC] MainActivity::PowerTask  NFC tv_msg result=" + result.e.toString());
            }

        }

    }

    /**
     * Asks the reader for the preferred protocol on the given slot and keeps the protocol it
     * reports as active.
     */
    protected class SetProtocolTask extends AsyncTask<SetProtocolParams, Void, SetProtocolResult> {

        @Override
        protected SetProtocolResult doInBackground(SetProtocolParams... params) {
            SetProtocolResult result;

            result = new SetProtocolResult();
            try {
                result.activeProtocol = reader.setProtocol(
                        params[0].slotNum, params[0].preferredProtocols);
                Log.i(TAG, "[TEST_NFC] MainActivity::SetProtocolTask result.activeProtocol " + result.activeProtocol);

            } catch (ReaderException e) {
                result.e = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(SetProtocolResult result) {
            super.onPostExecute(result);

            if (result.e != null) {
                Log.e(TAG, "[TEST_NFC] MainActivity::SetProtocolTask  NFC tv_msg SetProtocolTask =" + result.e.toString());
            }

        }

    }


    /**
     * Converts hex text to bytes and skips any character that is not a hex digit, so "ff ca" and
     * "ffca" give the same two bytes.
     */
    private byte[] toByteArray(String hexString) {
        int hexStringLength = hexString.length();
        byte[] byteArray = null;
        int count = 0;
        char c;
        int i;

        // Count number of hex characters
        for (i = 0; i < hexStringLength; i++) {
            c = hexString.charAt(i);
            if (c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'
                    && c <= 'f') {
                count++;
            }
        }

        // Two digits make one byte, rounded up. For example, "abc" has count 3, which gives 2
        // bytes, 0xAB and 0xC0; the odd last digit fills only the high nibble.
        byteArray = new byte[(count + 1) / 2];
        boolean first = true;
        int len = 0;
        int value;
        for (i = 0; i < hexStringLength; i++) {
            c = hexString.charAt(i);
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                value = c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                value = c - 'a' + 10;
            } else {
                value = -1;
            }

            if (value >= 0) {
                if (first) {
                    // The high nibble is written first; the next digit is ORed into the low nibble
                    // and then advances len.
                    byteArray[len] = (byte) (value << 4);
                } else {
                    byteArray[len] |= value;
                    len++;
                }

                first = !first;
            }
        }

        return byteArray;
    }


    /**
     * Despite its name, returns the bytes from offset to offset+length as text. It keeps only byte
     * values 33 to 125 and drops everything else, with no separators between 16-byte chunks. Bytes
     * 0x80 and up are negative as Java bytes, so they are dropped too; for example, "a b" gives
     * "ab".
     */
    public static String dumpHexString(byte[] array, int offset, int length)
    {
        StringBuilder result   = new StringBuilder();
        byte[] lineBuff        = new byte[16];
        int    lineBuffCount   = 0;

        // Process buffer
        for (int index = offset; index < (offset + length); index++)
        {
            // Line is full
            if (lineBuffCount == 16) {

                // A full 16-byte chunk is flushed here only when a further byte arrives. The final
                // chunk, full or partial, is appended by the tail step below.
                for (int lineBuffIndex = 0; lineBuffIndex < 16; lineBuffIndex++)
                {

                    // Space (32), '~' (126) and control bytes fail this test and add nothing to
                    // result.
                    if (lineBuff[lineBuffIndex] > 32 && lineBuff[lineBuffIndex] < 126 ) {
                        result.append(new String(lineBuff, lineBuffIndex, 1));
                    } else {
                        result.append("");
                    }
                }


                lineBuffCount = 0;
            }

            // Data goes into buffer
            lineBuff[lineBuffCount++] = array[index];

        }

        // Append the remaining line
        if (lineBuffCount > 0) {
            int padCount    = (16 - lineBuffCount) * 3 + 1;

            for (int padIndex = 0; padIndex < padCount; padIndex++)
            {
            }

            for (int lineBuffIndex = 0; lineBuffIndex < lineBuffCount; lineBuffIndex++)
            {
                if (lineBuff[lineBuffIndex] > 32 && lineBuff[lineBuffIndex] < 126 ) {
                    result.append(new String(lineBuff, lineBuffIndex, 1));
                } else {
                    result.append("");
                }

            }


        }


        return(result.toString());
    }
}
