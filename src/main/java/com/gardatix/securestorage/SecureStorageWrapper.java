package com.gardatix.securestorage;

import android.content.Context;
import android.util.Log;

/**
 * This class is a Java Native Interface implementation to communicate the secure store over JNI
 * */
public class SecureStorageWrapper {
    private final static String TAG = SecureStorageWrapper.class.getSimpleName();

    /**
     * Native read keyed by package name and file name.
     */
    public static native String readApkCall(String apkName, String file);

    static {
        System.loadLibrary("SecureStorageJNI");
    }

    private SecureStorageWrapper() {
    }

    /**
     * Reads the contents of the associated encrypted file
     * @param tag Name of file.
     * @return The decrypted file contents that were associated with
     *         the file name passed in parameter, or an empty string
     *         if the name is not a valid file name
     */
    public static String read(Context appContext, String tag) {
        // A rejected name returns an empty string rather than null or an exception, so an empty
        // result may mean the name was invalid.
        if (!isValidFileName(tag)) {
            Log.e(TAG, "Invalid tag, needs to be a valid filename, not reading, returning empty string");
            return "";
        }
        // The calling app's package name scopes the file to that app.
        String apkName = appContext.getApplicationInfo().packageName;

        return readApkCall(apkName, tag);
    }

    private native static int deleteApkCall(String apkName, String file);
    private native static int writeApkCall(String apkName, String file, String value);

    /**
     * Encrypts and writes contents of a file.
     * @param tag Name of file.
     * @param value Value that will be encrypted and written with the provided name.
     * @return Result of the write operation
     */
    public static SecureStorageStatus write(Context context, String tag, String value) {
        // A rejected name is reported as SS_WRITEERROR, the same status a native write failure can
        // return.
        if (!isValidFileName(tag)){
            Log.e(TAG, "Invalid tag, needs to be a valid filename");
            return SecureStorageStatus.SS_WRITEERROR;
        }
        String apkName = context.getApplicationInfo().packageName;

        return SecureStorageStatus.getEnum(writeApkCall(apkName, tag, value));
    }

    /**
     * Deletes this file associated with the name provided.
     * @param tag Name of the file.
     * @return Result of the delete operation.
     */
    public static SecureStorageStatus delete(Context context, String tag) {
        String apkName = context.getApplicationInfo().packageName;

        return SecureStorageStatus.getEnum(deleteApkCall(apkName, tag));
    }

    /**
     * Older native calls that take only the file name, with no package name.
     */
    public native static String readCall(String file);

    private native static int writeCall(String file, String value);

    private native static int deleteCall(String file);

    @Deprecated
    public static String read(String tag) {
        if (!isValidFileName(tag)) {
            Log.e(TAG, "Invalid tag, needs to be a valid filename, not reading, returning empty string");
            return "";
        }

        return readCall(tag);
    }

    @Deprecated
    public static SecureStorageStatus write(String tag, String value) {
        if (!isValidFileName(tag)){
            Log.e(TAG, "Invalid tag, needs to be a valid filename");
            return SecureStorageStatus.SS_WRITEERROR;
        }

        return SecureStorageStatus.getEnum(writeCall(tag, value));
    }

    @Deprecated
    public static SecureStorageStatus delete(String tag) {
        return SecureStorageStatus.getEnum(deleteCall(tag));
    }

    /**
     * Rejects any name containing one of the listed strings: the dot, both slashes, control
     * characters, and the characters ` ? * < > | " :. For example, "config.json" and "a/b" are
     * rejected, while "settings_1" passes. A null name throws NullPointerException from contains.
     */
    private static boolean isValidFileName(String filename){
        String[] forbiddennames = new String[]{".", "/", "\n", "\r", "\t", "\0", "\f", "`", "?", "*", "\\", "<", ">", "|", "\"", ":"};

        for(String name : forbiddennames){
            if (filename.contains(name)){
                return false;
            }
        }

        return true;
    }
}
