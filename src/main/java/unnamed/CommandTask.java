/*
 * Drives the serial LED commands for all-off and all-red. It takes the shared UartSend lock,
 * points UartSend's static stream at this port's stream, writes, then closes that stream. Without
 * a lock it only logs a warning and sends nothing, and any exception is logged rather than
 * rethrown.
 */
package unnamed;

import android.util.Log;

import com.almevel.meeting4display.util.prodvx.SerialPort;
import com.almevel.meeting4display.util.prodvx.UartSend;

/**
 * Sets the LEDs over the serial port, chosen by kind: 12 all off, 15 all red (the ProDVX driver's
 * setLightOff and setRedLight; UartSendTask sends orange and green).
 */
public final class CommandTask implements Runnable {
    public final int kind;
    public final SerialPort serialPort;

    public CommandTask(int kind, SerialPort serialPort) {
        this.kind = kind;
        this.serialPort = serialPort;
    }

    @Override
    public final void run() {
        String name = this.kind == 12 ? "uartAllOff" : "uartAllRed";
        Object lock = UartSend.lock;
        String tag = "ProDVXUartSend";
        if (lock == null) {
            Log.w(tag, name + " lock = null");
            return;
        }
        try {
            synchronized (lock) {
                // The stream is a static shared by every UartSend user, so it is set and closed
                // only while the lock is held.
                UartSend.stream = this.serialPort.stream;
                try {
                    switch (this.kind) {
                        case 12:
                            UartSend.writeAllOff();
                            break;
                        default:
                            UartSend.writeAllRed();
                            break;
                    }
                } finally {
                    // This runs even when the write throws, so the port's stream is closed after
                    // every task.
                    UartSend.stream.close();
                }
            }
        } catch (Exception e) {
            Log.e(tag, name + " exception : " + e.getMessage());
        }
    }
}
