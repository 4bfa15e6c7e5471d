/*
 * Sends one command over a serial port on whichever thread runs the task: action 0 sends
 * all-orange, and any other value sends all-green. Both paths point the static UartSend.stream at
 * the port's stream while holding UartSend.lock, then write and close that stream. Failures are
 * logged, never rethrown.
 */
package unnamed;

import android.util.Log;

import com.almevel.meeting4display.util.prodvx.SerialPort;
import com.almevel.meeting4display.util.prodvx.UartSend;

public final class UartSendTask implements Runnable {
    public final int action;
    public final SerialPort serialPort;

    public UartSendTask(SerialPort serialPort, int action) {
        this.action = action;
        this.serialPort = serialPort;
    }

    /**
     * With a null lock, nothing is sent and a warning is logged.
     */
    private final void sendAllGreen() {
        Object lock = UartSend.lock;
        String tag = "ProDVXUartSend";
        if (lock == null) {
            Log.w(tag, "uartAllGreen lock = null");
            return;
        }
        try {
            // The shared lock keeps one writer at a time on UartSend.stream, which is
            // static.
            synchronized (lock) {
                UartSend.stream = serialPort.stream;
                try {
                    UartSend.writeAllGreen();
                } finally {
                    // Runs whether or not the write throws; any exception from the write or the
                    // close is caught below and logged with its message.
                    UartSend.stream.close();
                }
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("uartAllGreen exception : ");
            sb.append(e.getMessage());
            Log.e(tag, sb.toString());
        }
    }

    @Override
    public final void run() {
        // Only 0 selects orange; every other value, including negatives, takes the green path.
        switch (this.action) {
            case 0:
                // Same lock-guarded assign, write and close steps as sendAllGreen, with the orange
                // write and its own log text.
                Object lock = UartSend.lock;
                String tag = "ProDVXUartSend";
                if (lock == null) {
                    Log.w(tag, "uartAllOrange lock = null");
                    return;
                }
                try {
                    synchronized (lock) {
                        UartSend.stream = serialPort.stream;
                        try {
                            UartSend.writeAllOrange();
                        } finally {
                            UartSend.stream.close();
                        }
                    }
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder("uartAllOrange exception : ");
                    sb.append(e.getMessage());
                    Log.e(tag, sb.toString());
                }
                return;
            default:
                sendAllGreen();
                return;
        }
    }
}
