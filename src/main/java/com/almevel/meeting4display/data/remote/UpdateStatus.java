/*
 * Nine update states, each holding a fixed int from 0 to 8 that matches its declaration order and
 * is read through getValue.
 */
package com.almevel.meeting4display.data.remote;

public enum UpdateStatus {
    Unknown(0),
    Request(1),
    LinkProvided(2),
    Uploading(3),
    UploadComplete(4),
    UploadFailed(5),
    NoAddon(6),
    Installfailed(7),
    InstallComplete(8);

    private final int value;

    UpdateStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
