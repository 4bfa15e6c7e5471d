/*
 * Sends a fixed byte packet over TCP and offers a lazily created shared instance. sendSicpPacket
 * takes the host from a string preference or, if that is empty, from getLocalIpAddress. It takes
 * the port from an int preference with 5000 as the default, writes the packet, reads one reply of
 * up to 32 bytes and closes the socket. An UnknownHostException is printed and swallowed; any
 * other IOException reaches the caller unchecked.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public final class PhilipsLedHelper {
    /**
     * Volatile is required by the double-checked locking in InstanceHolder, so a thread that sees
     * a non-null value also sees a fully built object.
     */
    public static volatile PhilipsLedHelper instance;
    public static final PhilipsLedHelper.InstanceHolder Companion = new PhilipsLedHelper.InstanceHolder();
    /**
     * Nine-byte packets, written unchanged when passed as sicpPacket.
     */
    public static final byte[] SICP_PACKET_B = new byte[]{(byte)9, (byte)1, (byte)0, (byte)-13, (byte)1, (byte)-1, (byte)0, (byte)0, (byte)5};
    public static final byte[] SICP_PACKET_C = new byte[]{(byte)9, (byte)1, (byte)0, (byte)-13, (byte)1, (byte)-1, (byte)-128, (byte)0, (byte)-123};
    public static final byte[] SICP_PACKET_D = new byte[]{(byte)9, (byte)1, (byte)0, (byte)-13, (byte)1, (byte)0, (byte)-1, (byte)0, (byte)5};
    public static final byte[] SICP_PACKET_E = new byte[]{(byte)9, (byte)1, (byte)0, (byte)-13, (byte)0, (byte)0, (byte)0, (byte)0, (byte)-5};

    public static final void sendSicpPacket(final PhilipsLedHelper helper, final byte[] sicpPacket) {
        try {
            Socket philipsSocket = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;

            try {
                // The target is the local address, so the receiver must listen on this same device,
                // unless the settings "philipsSicpHost" and "philipsSicpPort" name another one.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Meeting4DisplayApp.getAppContext());
                String ipAddress = preferences.getString("philipsSicpHost", "");
                if (ipAddress.isEmpty()) {
                    ipAddress = getLocalIpAddress();
                }
                Log.d("PhilipsLedHelper", "philipsSendSICP ipAddress = " + ipAddress);

                // With no host preference and no IPv4 interface the address is empty, so no socket
                // is opened and nothing is sent.
                if (ipAddress.length() > 0) {
                    // The constructor connects at once; a host that cannot be resolved throws
                    // UnknownHostException, which the outer catch handles.
                    philipsSocket = new Socket(ipAddress, preferences.getInt("philipsSicpPort", 5000));
                    Log.d("PhilipsLedHelper", "philipsSendSICP socket = " + philipsSocket);
                    outputStream = philipsSocket.getOutputStream();
                    inputStream = philipsSocket.getInputStream();
                }

                if (philipsSocket != null && outputStream != null && inputStream != null) {

                    outputStream.write(sicpPacket);
                    // Read the display's reply before closing
                    byte[] response = new byte[32];
                    // A single read call blocks until some bytes arrive, the stream ends or an
                    // error occurs; a longer reply is only partly consumed.
                    inputStream.read(response);

                    outputStream.close();
                    inputStream.close();
                    philipsSocket.close();
                }
            } finally {
                // This also closes the socket when a write or read throws; a second close after
                // the normal path has no effect.
                if (philipsSocket != null) {
                    philipsSocket.close();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // rethrowUnchecked always throws, and the throw keyword lets the method compile
            // without a throws clause.
            throw rethrowUnchecked(e);
        }
    }


    /**
     * The first non-loopback address without a colon (IPv4), or an empty string when there is
     * none.
     */
    public static String getLocalIpAddress() {
        String localIp = "";
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface: networkInterfaces) {
                List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress: inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // A colon means an IPv6 literal; addresses are tried in enumeration order
                        // and the first match wins.
                        boolean isIPv4 = hostAddress != null && hostAddress.length() != 0 && hostAddress.indexOf(':') < 0;
                        if (isIPv4) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return localIp;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call and the cast is erased, so the original
        // checked exception is thrown unchanged.
        throw (T) thrown;
    }


    public static final class InstanceHolder {

        public final PhilipsLedHelper getInstance() {
            PhilipsLedHelper prevInstance = PhilipsLedHelper.instance;
            if (prevInstance == null) {
                // The value is rechecked under the lock, so two threads racing past the first
                // check still create only one instance.
                synchronized(this) {
                    prevInstance = PhilipsLedHelper.instance;
                    if (prevInstance == null) {
                        prevInstance = new PhilipsLedHelper();
                        PhilipsLedHelper.instance = prevInstance;
                    }
                }
            }

            return prevInstance;
        }
    }
}
