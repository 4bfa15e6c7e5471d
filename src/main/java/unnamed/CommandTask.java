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

    public CommandTask(int i, SerialPort serialPort) {
        this.kind = i;
        this.serialPort = serialPort;
    }

    @Override
    public final void run() {
        String name = this.kind == 12 ? "uartAllOff" : "uartAllRed";
        Object obj = UartSend.lock;
        String str = "ProDVXUartSend";
        if (obj == null) {
            Log.w(str, name + " lock = null");
            return;
        }
        try {
            synchronized (obj) {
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
                    UartSend.stream.close();
                }
            }
        } catch (Exception e) {
            Log.e(str, name + " exception : " + e.getMessage());
        }
    }
}
