/*
 * Stand-in for the ProDVX UART LED commands (util.prodvx.UartSend of the vendor SDK): one lock
 * for the writers, the stream of the open serial port, and one command per colour. The vendor's
 * frames are not reproduced: each command writes its name in ASCII to the stream, so the serial
 * port stand-in records which command the app sent.
 */
package com.almevel.meeting4display.util.prodvx;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class UartSend {
    public static final Object lock = new Object();

    public static OutputStream stream;

    public static void writeAllGreen() throws IOException {
        write("ALL_GREEN");
    }

    public static void writeAllOrange() throws IOException {
        write("ALL_ORANGE");
    }

    public static void writeAllRed() throws IOException {
        write("ALL_RED");
    }

    public static void writeAllOff() throws IOException {
        write("ALL_OFF");
    }

    private static void write(String command) throws IOException {
        stream.write(command.getBytes(StandardCharsets.US_ASCII));
        stream.flush();
    }
}
