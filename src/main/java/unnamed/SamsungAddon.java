/*
 * Connects to an add-on's remote service through a bound ServiceConnection and forwards name,
 * install and command requests to it. The constructor creates the connection and starts binding.
 * When the connection comes up, the binder becomes the service interface, and the enabled flag is
 * saved and then sent to the service. remoteService is null until then and again after a
 * disconnect. The forwarding methods treat the resulting NullPointerException as "not bound";
 * installApplication and launchCommand then start a new bind and return false.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.almevel.addon.IRemoteServiceSamsung;

public final class SamsungAddon extends AddonBase {
    public final Context context;
    /**
     * Set by the connection callback and cleared on disconnect; the forwarding methods call it
     * without a null check.
     */
    public IRemoteServiceSamsung remoteService;

    public SamsungAddon(final Context context) {
        super(context);
        Log.i("addonmanager", "AddonSamsung new instance");
        this.context = context;

        // serviceConnection belongs to AddonBase and must be assigned before bindRemoteService
        // passes it to bindService.
        serviceConnection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Log.i("addonmanager", "AddonSamsung onServiceConnected");
                IRemoteServiceSamsung service;
                if (iBinder == null) {
                    service = null;
                } else {
                    // queryLocalInterface returns the object itself when the service runs in this
                    // process; otherwise calls go through a Proxy over the binder.
                    IInterface localInterface = iBinder.queryLocalInterface("com.almevel.addon.IRemoteServiceSamsung");
                    service = localInterface != null && localInterface instanceof IRemoteServiceSamsung ? (IRemoteServiceSamsung) localInterface : new IRemoteServiceSamsung.Stub.Proxy(iBinder);
                }
                SamsungAddon.this.remoteService = service;
                // The enabled state is saved before the remote call, so it is stored even when
                // that call fails.
                AddonBase.Companion.saveState(context, Boolean.valueOf(SamsungAddon.this.enabled));
                try {
                    SamsungAddon.this.remoteService.setEnabled(SamsungAddon.this.enabled);
                    Log.d("addonmanager", "Service bind OK ");
                } catch (RemoteException e) {
                    Log.e("addonmanager", "Service bind KO RemoteException =>" + e.toString());
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    Log.e("addonmanager", "Service bind KO NullPointerException =>" + e2.toString());
                    e2.printStackTrace();
                    // A null service at this point triggers a fresh bind attempt.
                    bindRemoteService(context);
                }
                Log.i("addonmanager", " NO launchCallback()");
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                Log.i("addonmanager", "AddonSamsung onServiceDisconnected");
                SamsungAddon.this.remoteService = null;
            }
        };
        bindRemoteService(context);
    }

    public final void bindRemoteService(final Context context) {
        Intent intent = new Intent();
        intent.setAction("com.almevel.addon.samsung.RemoteServiceSamsung");
        // A service is bound only by an explicit intent: it names the add-on's service for the action.
        ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
        // resolveService returns null when no installed service handles the action; then no bind
        // happens and remoteService stays null.
        if (resolveInfo == null) {
            Log.e("addonmanager", "AddonSamsung no service resolves for the action");
            return;
        }
        ServiceInfo service = resolveInfo.serviceInfo;
        intent.setClassName(service.packageName, service.name);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection result arrives
        // later through serviceConnection.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final String getAddonName() {
        try {
            return this.remoteService.getName();
        } catch (RemoteException e) {
            AddonBase.Companion.logError("AddonSamsung.java", "getName", "Service bind KO =>" + e.toString());
            // Null is returned both when the remote call fails and when no service is bound.
            return null;
        } catch (NullPointerException e2) {
            AddonBase.Companion.logError("AddonSamsung.java", "getName", "Service bind NullPointerException KO =>" + e2.toString());
            return null;
        }
    }

    @Override
    public final boolean isAvailable() {
        // Reports true whether or not the service is currently bound.
        return true;
    }

    @Override
    public final boolean installApplication(String apkUri) {
        // Stays false unless the remote call returns, so a remote failure or an unbound service
        // both yield false.
        boolean installed = false;
        try {
            installed = this.remoteService.installApplication(apkUri);
            Log.d("addonmanager", "installApplication Service bind OK =>" + installed);
        } catch (RemoteException e) {
            Log.e("addonmanager", "Service bind KO =>" + e.toString());
            e.printStackTrace();
        } catch (NullPointerException e2) {
            bindRemoteService(this.context);
        }
        return installed;
    }

    @Override
    public final boolean launchCommand(String command) {
        try {
            this.remoteService.launchCommand(command);
            Log.d("addonmanager", "launchCommand Service bind OK =>" + command);
            // True only when the remote call returned without throwing.
            return true;
        } catch (RemoteException e) {
            Log.e("addonmanager", "Service bind KO =>" + e.toString());
            e.printStackTrace();
        } catch (NullPointerException e2) {
            bindRemoteService(this.context);
        }
        return false;
    }

}
