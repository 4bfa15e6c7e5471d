/*
 * Device-admin receiver that leaves every DeviceAdminReceiver callback at its inherited behavior.
 */
package com.almevel.meeting4display.receiver;

import android.app.admin.DeviceAdminReceiver;

public class Meeting4DisplayAdmin extends DeviceAdminReceiver
{
}
