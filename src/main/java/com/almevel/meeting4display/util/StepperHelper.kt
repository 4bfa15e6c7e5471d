/*
 * Reports two device setup conditions for a context: whether the Meeting4DisplayAdmin receiver is
 * an active device admin, and whether write access to external storage is granted. Both methods
 * only read the current state and request nothing.
 */
package com.almevel.meeting4display.util

import android.Manifest
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin

class StepperHelper {

    companion object {

        fun isAdmin(context: Context) : Boolean {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

            return devicePolicyManager.isAdminActive(ComponentName(context,
                    Meeting4DisplayAdmin::class.java))
        }

        fun isPermission(context: Context) : Boolean {
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }
}
