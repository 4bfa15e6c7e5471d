/*
 * Stand-in for UsbSerialPort of usb-serial-for-android (JitPack, not Maven Central). The app names
 * it only as the element type of UsbSerialDriver.getPorts() and calls none of its members.
 */
package com.hoho.android.usbserial.driver;

public interface UsbSerialPort {
}
