package unnamed;

import android.util.Log;

import com.almevel.meeting4display.util.prodvx.SerialPort;
import com.almevel.meeting4display.util.prodvx.UartSend;

/**
 * Sets the LEDs over the serial port: action 0 all orange, anything else all green.
 */
public final class UartSendTask implements Runnable {
    public final int action;
    public final SerialPort serialPort;

    public UartSendTask(SerialPort serialPort, int i) {
        this.action = i;
        this.serialPort = serialPort;
    }

    private final void sendAllGreen() {
        SerialPort serialPort = this.serialPort;
        Object obj = UartSend.lock;
        String str = "ProDVXUartSend";
        // Without a lock nothing is sent; only a warning is logged.
        if (obj == null) {
            Log.w(str, "uartAllGreen lock = null");
            return;
        }
        try {
            // The shared lock keeps one writer at a time on UartSend.stream, which is
            // static.
            synchronized (obj) {
                UartSend.stream = serialPort.stream;
                try {
                    UartSend.writeAllGreen();
                } finally {
                    // The stream is closed after each write, still inside the lock.
                    UartSend.stream.close();
                }
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("uartAllGreen exception : ");
            sb.append(e.getMessage());
            Log.e(str, sb.toString());
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SerialPort serialPort = this.serialPort;
                Object obj = UartSend.lock;
                String str = "ProDVXUartSend";
                if (obj == null) {
                    Log.w(str, "uartAllOrange lock = null");
                    return;
                }
                try {
                    synchronized (obj) {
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
                    Log.e(str, sb.toString());
                }
                return;
            default:
                sendAllGreen();
                return;
        }
    }
}
