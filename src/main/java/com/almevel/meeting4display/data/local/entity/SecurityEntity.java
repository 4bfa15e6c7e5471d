/*
 * Immutable pair of a key and a hash, which both hash calls of the web service return; the two
 * constants hold key strings, and toString prints both values.
 */
package com.almevel.meeting4display.data.local.entity;

import androidx.annotation.NonNull;

public class SecurityEntity {

    public static final String PREF_ADMIN_HASH = "admin_hash";
    public static final String PREF_PIN_HASH = "pin_hash";

    /**
     * Both fields are final and set once by the constructor.
     */
    private final String hash;
    private final String key;

    public SecurityEntity(String key, String hash) {
        this.key = key;
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }

    @NonNull
    @Override
    public String toString() {
        return "SecurityEntity{" +
                "key='" + key + "'" +
                "hash='" + hash + "'" +
                '}';
    }
}
