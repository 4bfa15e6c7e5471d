package com.almevel.meeting4display.nfc.glorystar.driver;

import android.hardware.usb.UsbDevice;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.List;

/**
 * Driver for a {@link UsbDevice} exposing {@link UsbSerialPort}s.
 */
public interface UsbSerialDriver {

	/**
	 * @return the {@link UsbDevice} backing this driver
	 */
    UsbDevice getDevice();

	/**
	 * @return the ports managed by this driver
	 */
    List<UsbSerialPort> getPorts();
}
