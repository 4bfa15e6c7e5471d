package com.gardatix.cresstore;

import unnamed.SerializedName;

/**
 * is used to describe if a signal is going to be sent through cpH, the device interface or directly to cresstore
 */
public enum CresStoreInterfaceType
{
    /**
     * Serialised names equal the constant names, so the JSON text matches name().
     */
    @SerializedName("CPH")
    CPH,
    @SerializedName("DeviceInterface")
    DeviceInterface,
    @SerializedName("Direct")
    Direct
}
