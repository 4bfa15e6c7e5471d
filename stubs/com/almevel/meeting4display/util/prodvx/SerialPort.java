/*
 * Stand-in for the serial port of the ProDVX LED bar (android_serialport_api.SerialPort, which the
 * vendor SDK bundles as util.prodvx.SerialPort and which opens the tty through a native library).
 * No device is opened: the bytes written to the port are logged and kept in SENT, one entry per
 * close of its stream, as "<device path> <bytes in hex>".
 */
package com.almevel.meeting4display.util.prodvx;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SerialPort {
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    public final OutputStream stream;

    public SerialPort(File device) throws SecurityException, IOException {
        this(device, 115200, 0);
    }

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        final String path = device.getAbsolutePath();
        this.stream = new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                StringBuilder hex = new StringBuilder();
                for (byte b : toByteArray()) {
                    hex.append(String.format("%02X", b));
                }
                String entry = path + " " + hex;
                Log.i("SerialPort", "sent " + entry);
                SENT.add(entry);
                reset();
            }
        };
    }
}
