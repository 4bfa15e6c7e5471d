/*
 * Unchecked exception type for serial device handling; its four constructors pass an optional
 * message and cause straight to RuntimeException, so callers need no throws clause to raise it.
 */
package com.almevel.meeting4display.nfc.glorystar.driver;

/**
 * Base exception when handling serial devices
 */
public class UsbSerialRuntimeException extends RuntimeException {

    public UsbSerialRuntimeException() {
        super();
    }

    public UsbSerialRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UsbSerialRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public UsbSerialRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
