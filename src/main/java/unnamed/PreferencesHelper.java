/*
 * Mirrors app settings between SharedPreferences and a configuration.xml file in the meeting
 * folder. loadPreferences reads the file, parses it with DOM and copies known keys into the store
 * through applyDocumentToEditor. savePreferences writes every key back as a child of a
 * configuration element through serializePreferences. Both first call checkPrefFile, which may
 * create an empty file, and both log errors rather than throw them. preferenceKeys is the one list
 * that both directions iterate, so a key outside it is neither loaded nor saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.util.Trace;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class PreferencesHelper {
    /**
     * The store that every instance method reads and writes. It is taken from the app's component
     * graph in the constructor.
     */
    public SharedPreferences preferences;
    public Context context;
    public Trace logger;
    /**
     * Fixed at class load as the meeting folder plus the separator plus "configuration.xml".
     */
    public static final String configFilePath;
    /**
     * The order here is the element order in the saved file. "connectionNext" and "roomNext" are
     * absent from this list, so they never go to the XML.
     */
    public static final String[] preferenceKeys;

    static {
        String rootPath = CommonTools.getMeetingFolder();
        String fileName = File.separator + "configuration.xml";
        configFilePath = rootPath + fileName;
        preferenceKeys = new String[]{"roomAddress", "customRoomName", "webServicesUrl", "trace", "powerSaving", "screenOn",
                "screenOff", "daydream", "displayQrCode", "hideAppLogo", "timeout", "subjectHidden", "organizerHidden",
                "confirmMeeting", "confirmMeetingDelay", "confirmMeetingDelayBefore", "displayIntermediateColor",
                "displayIntermediateColorBeforeMeeting", "createMeetingAllowed", "accessConciergeAllowed",
                "searchRoomsAllowed", "informationAllowed", "cancelNextMeetingAllowed", "extendCurrentMeetingAllowed",
                "freeCurrentMeetingAllowed", "companyIdentifier", "connectionPassword", "calendarCallFrequency"};
    }

    public PreferencesHelper() {
        DaggerMeeting4DisplayComponent component = Meeting4DisplayApp.getComponentGraph();
        preferences = component.sharedPreferencesProvider.get();
        context = Meeting4DisplayApp.getAppContext();
        logger = component.traceConfigProvider.get();
    }

    /**
     * Loads the file first, so the flags below reflect its contents. Each flag is only ever set to
     * true here and is never cleared.
     */
    public final void markSetupSteps() {
        loadPreferences();
        // apply() updates the in-memory store at once, so values loaded just above are already
        // visible to these reads.
        if (!preferences.getString("webServicesUrl", "").isEmpty()
                && !preferences.getString("companyIdentifier", "").isEmpty()
                && !preferences.getString("connectionPassword", "").isEmpty()) {
            preferences.edit().putBoolean("connectionNext", true).apply();
        }
        if (!preferences.getString("roomAddress", "").isEmpty()) {
            preferences.edit().putBoolean("roomNext", true).apply();
        }
    }

    public final void loadPreferences() {
        String path = configFilePath;
        Log.d("SharedPreferencesHelper", "loadPreferences Start file : " + path);
        boolean loaded = false;
        // checkPrefFile may have just created an empty file. Parsing that file throws, the error
        // is logged, and the store stays unchanged.
        if (checkPrefFile()) {
            try (FileInputStream fileInputStream = new FileInputStream(path);
                 InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream)) {
                // The buffer is sized from the bytes available. Math.max below turns a -1
                // end-of-stream result into length 0.
                char[] buffer = new char[fileInputStream.available()];
                int length = inputStreamReader.read(buffer);
                // The decoded text is re-encoded as UTF-8 bytes so the DOM parser gets a byte
                // stream.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                        new String(buffer, 0, Math.max(length, 0)).getBytes(StandardCharsets.UTF_8));
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = documentBuilder.parse(byteArrayInputStream);
                document.getDocumentElement().normalize();
                // All puts go into one editor, which is applied only if parsing and every
                // conversion succeed. If a bad integer makes applyDocumentToEditor throw, no value
                // from the file is kept.
                SharedPreferences.Editor editor = preferences.edit();
                // a file without this entry leaves the logo shown
                editor.putBoolean("hideAppLogo", false);
                applyDocumentToEditor(editor, document);
                editor.apply();
                loaded = true;
            } catch (Exception e) {
                logger.e("SharedPreferencesHelper", "loadPreferences " + e.getMessage());
            }
        }
        logger.d("SharedPreferencesHelper", "loadPreferences ends, result = " + loaded);
    }

    /**
     * Opening the output stream truncates the existing file before any element is written.
     */
    public final void savePreferences() {
        logger.d("SharedPreferencesHelper", "savePreferences Start save in : " + configFilePath);
        boolean saved = false;
        if (checkPrefFile()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(configFilePath)) {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fileOutputStream, "UTF-8");
                // Declares the document standalone. The encoding comes from setOutput.
                serializer.startDocument(null, Boolean.valueOf(true));
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "configuration");
                serializePreferences(serializer);
                // endDocument also closes the still-open configuration tag.
                serializer.endDocument();
                serializer.flush();
                saved = true;
            } catch (Exception e) {
                logger.e("SharedPreferencesHelper", "savePreferences " + e.getMessage());
            }
        }
        logger.d("SharedPreferencesHelper", "savePreferences ends, result = " + saved);
    }

    /**
     * Writes one element per key, in preferenceKeys order. Booleans become "1" or "0", integers
     * become decimal text, and strings are written as stored. An exception stops the loop and is
     * only logged, so savePreferences still reports success with the elements written up to that
     * point.
     */
    public final void serializePreferences(XmlSerializer xmlSerializer) {
        try {
            for (String key : preferenceKeys) {
                xmlSerializer.startTag(null, key);
                switch (key) {
                    // A key that was never stored is written as "0".
                    case "trace":
                    case "powerSaving":
                    case "daydream":
                    case "displayQrCode":
                    case "confirmMeeting":
                    case "displayIntermediateColor":
                    case "subjectHidden":
                    case "organizerHidden": {
                        String value = preferences.getBoolean(key, false) ? "1" : "0";
                        logger.d("SharedPreferencesHelper", "serializePreferences Boolean[" + key + "] = [" + preferences.getBoolean(key, false) + "] - Default false");
                        xmlSerializer.text(value);
                        break;
                    }
                    // These permissions default to true, so a device that never stored them writes
                    // "1".
                    case "createMeetingAllowed":
                    case "searchRoomsAllowed":
                    case "accessConciergeAllowed":
                    case "informationAllowed":
                    case "cancelNextMeetingAllowed":
                    case "extendCurrentMeetingAllowed":
                    case "freeCurrentMeetingAllowed": {
                        String value = preferences.getBoolean(key, true) ? "1" : "0";
                        logger.d("SharedPreferencesHelper", "serializePreferences Boolean[" + key + "] = [" + preferences.getBoolean(key, true) + "] - Default true");
                        xmlSerializer.text(value);
                        break;
                    }
                    // A stored value of 45 gives "45". An absent key gives "30".
                    case "timeout": {
                        String value = String.valueOf(preferences.getInt(key, 30));
                        logger.d("SharedPreferencesHelper", "serializePreferences Int[" + key + "] = [" + preferences.getInt("timeout", 30) + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    case "confirmMeetingDelay": {
                        String value = String.valueOf(preferences.getInt(key, 10));
                        logger.d("SharedPreferencesHelper", "serializePreferences Int[" + key + "] = [" + preferences.getInt("confirmMeetingDelay", 10) + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    case "confirmMeetingDelayBefore": {
                        String value = String.valueOf(preferences.getInt(key, 10));
                        logger.d("SharedPreferencesHelper", "serializePreferences Int[" + key + "] = [" + preferences.getInt("confirmMeetingDelayBefore", 10) + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    case "displayIntermediateColorBeforeMeeting": {
                        String value = String.valueOf(preferences.getInt(key, 15));
                        logger.d("SharedPreferencesHelper", "serializePreferences Int[" + key + "] = [" + preferences.getInt("displayIntermediateColorBeforeMeeting", 15) + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    // Screen times are kept as strings in the form "08:00".
                    case "screenOn": {
                        String value = preferences.getString(key, "08:00");
                        logger.d("SharedPreferencesHelper", "serializePreferences ScreenOn[" + key + "] = [" + value + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    case "screenOff": {
                        String value = preferences.getString(key, "20:00");
                        logger.d("SharedPreferencesHelper", "serializePreferences ScreenOff[" + key + "] = [" + value + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    // An absent frequency is written as "60".
                    case "calendarCallFrequency": {
                        String value = String.valueOf(preferences.getInt(key, 60));
                        logger.d("SharedPreferencesHelper", "serializePreferences Calendar Call Frequency[" + key + "] = [" + value + "]");
                        xmlSerializer.text(value);
                        break;
                    }
                    case "hideAppLogo":
                        // written only when enabled, otherwise the element stays empty
                        if (preferences.getBoolean(key, false)) {
                            logger.d("SharedPreferencesHelper", "serializePreferences Boolean[" + key + "] = [" + preferences.getBoolean(key, false) + "]");
                            xmlSerializer.text("1");
                        }
                        // On load, the empty element's text "" is not "1", so the logo setting
                        // reads back as false.
                        break;
                    // This branch covers the string keys. The log masks connectionPassword as
                    // "***", while the element receives the stored string.
                    default:
                        logger.d("SharedPreferencesHelper", "serializePreferences Other[" + key + "] = ["
                                + ("connectionPassword".equals(key) ? "***" : preferences.getString(key, "")) + "]");
                        xmlSerializer.text(preferences.getString(key, ""));
                        break;
                }
                xmlSerializer.endTag(null, key);
            }
        } catch (Exception e) {
            logger.e("SharedPreferencesHelper", "serializePreferences " + e.getMessage());
        }
    }

    /**
     * Returns true only when the path exists as a regular, readable file, after trying to create
     * it if it was missing. An exception gives false. Write access is not checked, so
     * savePreferences can still fail when it opens the file, and that failure is logged.
     */
    public static boolean checkPrefFile() {
        boolean checked = false;
        try {
            File file = new File(configFilePath);
            String tag = "SharedPreferencesHelper";
            if (!file.exists()) {
                Log.d(tag, "checkPrefFile file don't exists, creating file");
                createPrefFile();
            }
            // Existence is checked again because createPrefFile reports failure only in the log.
            if (file.exists()) {
                Log.d(tag, "checkPrefFile file exists");
                if (file.isFile()) {
                    Log.d(tag, "checkPrefFile is file");
                    if (file.canRead()) {
                        Log.d(tag, "checkPrefFile can be read");
                        checked = true;
                    } else {
                        Log.e(tag, "checkPrefFile can't be read");
                    }
                } else {
                    Log.e(tag, "checkPrefFile is not a normal File / is a directory, or can't be read");
                }
            }
        } catch (Exception e) {
            Log.e("SharedPreferencesHelper", "checkPrefFile file not checked");
        }
        Log.d("SharedPreferencesHelper", "checkPrefFile file check : " + checked);
        return checked;
    }

    /**
     * The outcome is only logged. Callers learn it by checking the file again.
     */
    public static void createPrefFile() {
        boolean created;
        try {
            Log.d("SharedPreferencesHelper", "createPrefFile file path to create : " + configFilePath);
            File file = new File(configFilePath);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                Objects.requireNonNull(parentFile);
                // mkdirs returns false when the folder already exists, so isDirectory lets an
                // existing folder count as success. createNewFile returns false if the file
                // appeared meanwhile.
                if ((parentFile.mkdirs() || parentFile.isDirectory()) && file.createNewFile()) {
                    created = true;
                } else {
                    created = false;
                }
                Log.d("SharedPreferencesHelper", "createPrefFile isPrefFileCreated ? : " + created);
            }
        } catch (Exception e) {
            Log.e("SharedPreferencesHelper", "createPrefFile " + e.getMessage());
        }
    }

    /**
     * For each key, the whole document is searched at any depth. A key is applied only when
     * exactly one element has that name. With zero or duplicate elements, for example two trace
     * elements, the stored value is left unchanged and the key is logged as not found.
     */
    public static void applyDocumentToEditor(SharedPreferences.Editor editor, Document document) {
        for (String key : preferenceKeys) {
            NodeList nodes = document.getElementsByTagName(key);
            String message;
            if (nodes.getLength() == 1) {
                String nodeName = nodes.item(0).getNodeName();
                // The node name always equals the key searched for, so the switch picks the type
                // per key.
                switch (nodeName) {
                    case "displayQrCode":
                    case "displayIntermediateColor":
                    case "searchRoomsAllowed":
                    case "hideAppLogo":
                    case "accessConciergeAllowed":
                    case "informationAllowed":
                    case "subjectHidden":
                    case "cancelNextMeetingAllowed":
                    case "trace":
                    case "powerSaving":
                    case "organizerHidden":
                    case "createMeetingAllowed":
                    case "extendCurrentMeetingAllowed":
                    case "freeCurrentMeetingAllowed":
                    case "daydream":
                    case "confirmMeeting": {
                        // Only the exact text "1" is true. "true" or " 1" stores false.
                        boolean value = nodes.item(0).getTextContent().equals("1");
                        editor.putBoolean(nodes.item(0).getNodeName(), value);
                        message = "editDocumentXmltems Boolean[" + nodes.item(0).getNodeName() + "] = [" + value + "]";
                        break;
                    }
                    case "displayIntermediateColorBeforeMeeting":
                    case "timeout":
                    case "confirmMeetingDelayBefore":
                    case "confirmMeetingDelay":
                    case "calendarCallFrequency": {
                        // Empty or non-numeric text, such as an empty timeout element, makes
                        // parseInt throw. The exception escapes to loadPreferences, which then
                        // skips apply.
                        int value = Integer.parseInt(nodes.item(0).getTextContent());
                        editor.putInt(nodes.item(0).getNodeName(), value);
                        message = "editDocumentXmltems Int " + nodes.item(0).getNodeName() + " = " + value;
                        break;
                    }
                    // Covers roomAddress, customRoomName, webServicesUrl, screenOn, screenOff,
                    // companyIdentifier and connectionPassword.
                    default: {
                        if (nodeName.equals("companyIdentifier")) {
                            // The crash-report key is set at once, before the editor is applied,
                            // so it holds even if a later key fails the load.
                            FirebaseCrashlytics.getInstance().setCustomKey("company_id", nodes.item(0).getTextContent());
                        }
                        editor.putString(nodes.item(0).getNodeName(), nodes.item(0).getTextContent());
                        message = "editDocumentXmltems String " + nodes.item(0).getNodeName() + " = "
                                + (nodeName.equals("connectionPassword") ? "***" : nodes.item(0).getTextContent());
                        break;
                    }
                }
            } else {
                message = "editDocumentXmltems key not found : " + key;
            }
            // One log line is written for every key, whether it was applied or not.
            Log.d("SharedPreferencesHelper", message);
        }
    }
}
