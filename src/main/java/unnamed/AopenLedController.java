/*
 * Sets an LED state by writing an echo command to a sysfs node through a root shell. Each state
 * method logs and then queues sendCommand with a fixed hex value as an Anko doAsync task, so the
 * caller never waits on the shell. The constructor queues the same value that setLightOn sends.
 * sendCommand keeps no state and logs every outcome instead of throwing.
 */
package unnamed;

import android.util.Log;

import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class AopenLedController implements LedHelper {
  // Writes the LED state to the sysfs node through a root shell.
  public static final void sendCommand(AopenLedController controller, String str) {
    try {
      // The value goes between "echo w" and the redirect unchanged, so callers pass the exact
      // token the node expects, such as 0x03.
      String cmd = "echo w " + str + " > ./sys/devices/platform/led_con_h/zigbee_reset";
      Log.i("AopenLedHelper", "AopenLedHelper::setLEDState " + "command to execute: " + cmd);
      // su is started with no arguments and receives the command on its standard input, not as an
      // argument.
      Process process = Runtime.getRuntime().exec("su");
      OutputStream out = process.getOutputStream();
      out.write(cmd.getBytes(Charsets.UTF_8));
      // Closing the stream ends the shell's input, so it runs the one command and exits; without
      // it waitFor could wait indefinitely.
      out.close();
      // Blocks this background thread until the shell exits; the exit code is only logged, never
      // returned.
      int checkProcess = process.waitFor();
      Log.i("AopenLedHelper", "AopenLedHelper::setLEDState " + "command execution by runtime process "
          + "return code = " + checkProcess + " (0 = OK)");
    } catch (Exception e) {
      Log.e("AopenLedHelper", "AopenLedHelper::setLEDState " + "ERROR when reading = " + e
          .getMessage());
    }
  }

  public AopenLedController() {
    Log.i("AopenLedHelper", "AopenLedHelper::setLightOn");
    AsyncKt.doAsync(this, null, (Function1<AnkoAsyncContext<AopenLedController>, Unit>) asyncContext -> {
      sendCommand(this, "0x03");
      return Unit.INSTANCE;
    });
  }

  @Override
  public final void setLightOn() {
    // The try covers only scheduling the task; errors in the shell call are caught inside
    // sendCommand.
    try {
      Log.i("AopenLedHelper", "AopenLedHelper::setLightOn");
      AsyncKt.doAsync(this, null, (Function1<AnkoAsyncContext<AopenLedController>, Unit>) asyncContext -> {
        sendCommand(this, "0x03");
        return Unit.INSTANCE;
      });
    } catch (Exception e) {
      Log.e("AopenLedHelper", "AopenLedHelper::setLightOn Exception: " + e);
    }
  }

  @Override
  public final void setGreenLight() {
    Log.i("AopenLedHelper", "AopenLedHelper::setGreenLight");
    AsyncKt.doAsync(this, null, (Function1<AnkoAsyncContext<AopenLedController>, Unit>) asyncContext -> {
      sendCommand(this, "0x05");
      return Unit.INSTANCE;
    });
  }

  @Override
  public final void setRedLight() {
    Log.i("AopenLedHelper", "AopenLedHelper::setRedLight");
    AsyncKt.doAsync(this, null, (Function1<AnkoAsyncContext<AopenLedController>, Unit>) asyncContext -> {
      sendCommand(this, "0x04");
      return Unit.INSTANCE;
    });
  }

  @Override
  public final void setLightOff() {
    try {
      Log.i("AopenLedHelper", "AopenLedHelper::setLightOff");
      AsyncKt.doAsync(this, null, (Function1<AnkoAsyncContext<AopenLedController>, Unit>) asyncContext -> {
        sendCommand(this, "0x02");
        return Unit.INSTANCE;
      });
    } catch (Exception e) {
      Log.e("AopenLedHelper", "AopenLedHelper::setLightOff Exception: " + e);
    }
  }

  @Override
  public final void setLightIdle() {
  }
}
