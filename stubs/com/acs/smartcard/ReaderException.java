/*
 * Stand-in for com.acs.smartcard.ReaderException of the ACS smart-card reader SDK (acssmc jar,
 * not on Maven Central): the error a reader operation fails with.
 */
package com.acs.smartcard;

public class ReaderException extends Exception {
    public ReaderException(String message) {
        super(message);
    }
}
