package com.almevel.meeting4display.data.remote.dto

/**
 * DTO for device information
 */
data class DeviceInformationsDto(
    val androidVersion: String = "",
    val manufacturer: String = "",
    val brand: String = "",
    val model: String = "",
    val industrial: String = "",
    val hardware: String = "",
    val display: String = "",
    val almevelAddonInstalled: Boolean? = null
)
