/*
 * Mirrors a fixed list of settings between the app's SharedPreferences and an XML file on external
 * storage. loadPreferences reads the file, parses it with DOM and stores each listed element under
 * its own key as a boolean, an int or a string, chosen by key name. savePreferences writes the
 * same keys back in list order under one root element, filling in defaults for keys never set.
 * loadConnectionAndRoomInfoInConfigurationFile runs a load, then raises flags when connection or
 * room data is present. The injected preferences and trace objects must be in place before any of
 * these run.
 */
package com.almevel.meeting4display.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.crashlytics.android.Crashlytics;
import com.almevel.meeting4display.Meeting4DisplayApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class SharedPreferencesHelper
{
    /**
     * Computed once per instance: the external storage directory, then
     * /Meeting4Display/configuration.xml. CONFIGURATION_FILE is a static constant, so it is
     * already set when this instance initializer calls the getters.
     */
    private final String CONFIGURATION_FILE_FULL_PATH = GetConfigurationFilePath() + GetConfigurationFileName();
    private static final String CONFIGURATION_FILE = "configuration.xml";
    private static final String XML_ROOT = "configuration";

    private static final String TAG = "SharedPreferencesHelper";
    /**
     * Both load and save iterate this list. Its order is the element order in the saved file, and
     * a key not listed here is neither read nor written. Each entry is both the element name and
     * the preference key.
     */
    public static final String[] PREF_IN_XML = {"roomAddress",
                                                "customRoomName",
                                                "webServicesUrl",
                                                "trace",
                                                "powerSaving", "screenOn", "screenOff", "daydream", "hideAppLogo", "timeout", "organizerHidden",
                                                "confirmMeeting", "confirmMeetingDelay", "confirmMeetingDelayBefore",
                                                "createMeetingAllowed", "accessConciergeAllowed", "searchRoomsAllowed",
                                                "informationAllowed", "cancelNextMeetingAllowed", "extendCurrentMeetingAllowed", "freeCurrentMeetingAllowed",
                                                "companyIdentifier","connectionPassword"};

    @Inject
    Trace trace;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Context context;

    public SharedPreferencesHelper() {
        Meeting4DisplayApp.component().inject(this);
    }


    public String GetConfigurationFilePath()
    {
        return Environment.getExternalStorageDirectory() + "/Meeting4Display/";
    }

    public String GetConfigurationFileName()
    {
        return CONFIGURATION_FILE;
    }

    /**
     * Returns true only if the file was read, parsed and its values applied. A missing file,
     * malformed XML or any other exception outside the int parsing skips the final apply, so the
     * preferences stay unchanged and the result is false.
     */
    public boolean loadPreferences()
    {
        Log.d(TAG, "SharedPreferencesHelper::loadPreferences Start file=["+CONFIGURATION_FILE_FULL_PATH+"]");
        boolean success = true;
        try
        {

            // lecture du fichier texte
            File file = new File(CONFIGURATION_FILE_FULL_PATH);
            FileInputStream fis = new FileInputStream(file);

            InputStreamReader isr = new InputStreamReader(fis);
            String data;
            try {
                // The buffer size comes from available(), the file's unread byte count. The loop
                // reads until that buffer is full or the reader reports end of input, and total
                // limits the string to the chars actually filled.
                char[] inputBuffer = new char[fis.available()];
                int total = 0;
                int n;
                while (total < inputBuffer.length && (n = isr.read(inputBuffer, total, inputBuffer.length - total)) > 0) {
                    total += n;
                }
                data = new String(inputBuffer, 0, total);
            } finally {
                isr.close();
                fis.close();
            }

            // préparation du document XML
            ByteArrayInputStream input = new ByteArrayInputStream(data.getBytes("UTF-8"));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(input);
            // Merges adjacent text nodes in the tree before any values are read.
            doc.getDocumentElement().normalize();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Reset before the loop so that a file without a hideAppLogo element turns the option
            // off. This pairs with savePreferences, which writes that element only when it is
            // true.
            editor.putBoolean("hideAppLogo",false);
            for (String key : PREF_IN_XML) {
                // getElementsByTagName matches at any depth in the document, not only direct
                // children of the root.
                NodeList list = doc.getElementsByTagName(key);
                // Exactly one match is required: a key that is absent or repeated is skipped and
                // keeps its current preference value.
                if (list.getLength() == 1) {
                    switch (list.item(0).getNodeName()) {
                        case "trace":
                        case "powerSaving":
                        case "daydream":
                        case "hideAppLogo":
                        case "organizerHidden":
                        case "confirmMeeting":
                        case "createMeetingAllowed":
                        case "searchRoomsAllowed":
                        case "accessConciergeAllowed":
                        case "informationAllowed":
                        case "cancelNextMeetingAllowed":
                        case "extendCurrentMeetingAllowed":
                        case "freeCurrentMeetingAllowed":
                            // Only the exact text 1 gives true; 0, true, yes, or 1 with
                            // surrounding spaces all give false.
                            boolean bValue = list.item(0).getTextContent().equals("1");
                            editor.putBoolean(list.item(0).getNodeName(), bValue);
                            Log.d(TAG, "SharedPreferencesHelper::loadPreferences    Boolean[" + list.item(0).getNodeName() + "] = [" + bValue + "]");
                            break;

                        case "timeout":
                        case "confirmMeetingDelay":
                        case "confirmMeetingDelayBefore":
                            try {
                                // Integer.valueOf throws on text such as 30s or an empty element;
                                // the catch skips only this key and the loop goes on with the
                                // rest.
                                int iValue = Integer.valueOf(list.item(0).getTextContent());
                                editor.putInt(list.item(0).getNodeName(), iValue);
                                Log.d(TAG, "SharedPreferencesHelper::loadPreferences Int "+ list.item(0).getNodeName() + " = " + iValue);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            break;

                        // Every remaining key, including the screen times, room address, URL and
                        // credentials, is stored as raw text without trimming.
                        default:
                            if ("companyIdentifier".equals(list.item(0).getNodeName())) {
                                // The company identifier is also attached to Crashlytics reports
                                // under the company_id key.
                                Crashlytics.setString("company_id", list.item(0).getTextContent());
                            }
                            editor.putString(list.item(0).getNodeName(), list.item(0).getTextContent());
                            // the connection password is not written to the log
                            Log.d(TAG, "SharedPreferencesHelper::loadPreferences    String "+ list.item(0).getNodeName() + " = "
                                    + ("connectionPassword".equals(list.item(0).getNodeName()) ? "***" : list.item(0).getTextContent()));
                            break;
                    }
                }
                else
                {
                    Log.d(TAG, "SharedPreferencesHelper::loadPreferences not found " + key);
                }
            }
            // apply queues every edit as one batch: readers in this process see the new values at
            // once, while the disk write finishes later.
            editor.apply();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            trace.e(TAG, "SharedPreferencesHelper::loadPreferences    Error[" + ex.getMessage() + "]");
            success = false;
        }
        trace.d(TAG, "SharedPreferencesHelper::loadPreferences End[" + success + "]");
        return success;
    }

    /**
     * Rewrites the whole file from current preference values and returns true once serialization
     * finishes. Any exception is caught and gives false, for example a preference stored with a
     * type other than the one its getter expects.
     */
    public boolean savePreferences()
    {
        trace.d(TAG, "SharedPreferencesHelper::savePreferences Start save in[" + CONFIGURATION_FILE_FULL_PATH + "]");
        boolean success = true;
        try
        {
            File file = new File(CONFIGURATION_FILE_FULL_PATH);
            // Creates the Meeting4Display folder on first save; FileOutputStream then truncates
            // any existing file before writing.
            file.getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(stream, "UTF-8");
                // Marks the XML declaration standalone; indentation is switched on right after,
                // before the root tag is written.
                serializer.startDocument(null, Boolean.valueOf(true));
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, XML_ROOT);
                Iterator<String> it = Arrays.asList(PREF_IN_XML).iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals("hideAppLogo"))
                    {
                        // only written when set
                        if (sharedPreferences.getBoolean(key, false)) {
                            trace.d(TAG, "SharedPreferencesHelper::savePreferences    Boolean[" + key + "] = [" + sharedPreferences.getBoolean(key,false) + "]");
                            serializer.startTag(null, key);
                            serializer.text("1");
                            serializer.endTag(null, key);
                        }
                    }
                    else {
                        serializer.startTag(null, key);
                        switch (key) {
                            // Written as 1 or 0, the only forms loadPreferences maps back; a key
                            // never stored is written as 0.
                            case "trace":
                            case "powerSaving":
                            case "daydream":
                            case "confirmMeeting":
                            case "organizerHidden":

                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Boolean[" + key + "] = [" + sharedPreferences.getBoolean(key, false) + "] - Default false");
                                serializer.text(sharedPreferences.getBoolean(key, false) ? "1" : "0");
                                break;
                            // These action flags default to true, so with nothing stored every
                            // listed action is written as enabled.
                            case "createMeetingAllowed":
                            case "searchRoomsAllowed":
                            case "accessConciergeAllowed":
                            case "informationAllowed":
                            case "cancelNextMeetingAllowed":
                            case "extendCurrentMeetingAllowed":
                            case "freeCurrentMeetingAllowed":
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Boolean[" + key + "] = [" + sharedPreferences.getBoolean(key, true) + "] - Default true");
                                serializer.text(sharedPreferences.getBoolean(key, true) ? "1" : "0");
                                break;
                            // Int defaults for keys never stored: 30 for timeout and 10 for both
                            // confirmation delays.
                            case "timeout":
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Int[" + key + "] = [" + sharedPreferences.getInt("timeout", 30) + "]");
                                serializer.text(String.valueOf(sharedPreferences.getInt(key, 30)));
                                break;
                            case "confirmMeetingDelay":
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Int[" + key + "] = [" + sharedPreferences.getInt("confirmMeetingDelay", 10) + "]");
                                serializer.text(String.valueOf(sharedPreferences.getInt(key, 10)));
                                break;
                            case "confirmMeetingDelayBefore":
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Int[" + key + "] = [" + sharedPreferences.getInt("confirmMeetingDelayBefore", 10) + "]");
                                serializer.text(String.valueOf(sharedPreferences.getInt(key, 10)));
                                break;
                            // Screen times are kept as text. A missing value is written as 08:00
                            // for screenOn and 20:00 for screenOff, which a later load stores as
                            // plain strings.
                            case "screenOn":
                                String screenOn = sharedPreferences.getString(key, "08:00");
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    ScreenOn[" + key + "] = [" + screenOn + "]");
                                serializer.text(screenOn);
                                break;
                            case "screenOff":
                                String screenOff = sharedPreferences.getString(key, "20:00");
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    ScreenOff[" + key + "] = [" + screenOff + "]");
                                serializer.text(screenOff);
                                break;
                            default:
                                // the connection password is not written to the trace
                                trace.d(TAG, "SharedPreferencesHelper::savePreferences    Other[" + key + "] = ["
                                        + (key.equals("connectionPassword") ? "***" : sharedPreferences.getString(key, "")) + "]");
                                // An unset string key is written as an empty element, which
                                // loadPreferences reads back as an empty string.
                                serializer.text(sharedPreferences.getString(key, ""));
                                break;
                        }
                        serializer.endTag(null, key);
                    }
                }
                // endDocument closes any open tags, and flush pushes buffered output into the
                // stream before finally closes it.
                serializer.endDocument();
                serializer.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        trace.d(TAG, "SharedPreferencesHelper::savePreferences End[" + success + "]");
        return success;
    }

    public void loadConnectionAndRoomInfoInConfigurationFile() {

        // The result is ignored, so after a failed load the checks below see whatever the
        // preferences already held.
        loadPreferences();
        // connectionNext is set only when URL, company identifier and password are all non-empty;
        // neither flag is ever reset to false here.
        if (!sharedPreferences.getString("webServicesUrl", "").isEmpty()
                && !sharedPreferences.getString("companyIdentifier", "").isEmpty()
                && !sharedPreferences.getString("connectionPassword", "").isEmpty()) {
            sharedPreferences.edit().putBoolean("connectionNext", true).apply();
        }
        if (!sharedPreferences.getString("roomAddress", "").isEmpty()) {
            sharedPreferences.edit().putBoolean("roomNext", true).apply();
        }
    }
}
