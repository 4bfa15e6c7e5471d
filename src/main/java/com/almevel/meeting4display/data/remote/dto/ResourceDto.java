/*
 * Pairs an icon name with a display label, both required non-null and fixed once built.
 * RoomDetailsDto keeps a list of these. toString prints icon "wifi" with label "Wi-Fi" as
 * ResourceDto - icon: [wifi] [Wi-Fi].
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceDto {
    private final String iconName;
    private final String label;

    public ResourceDto(String iconName, String label) {
        Intrinsics.checkNotNullParameter(iconName, "iconName");
        Intrinsics.checkNotNullParameter(label, "label");
        this.iconName = iconName;
        this.label = label;
    }

    public final String getIconName() {
        return this.iconName;
    }

    public final String getLabel() {
        return this.label;
    }

    public String toString() {
        return "ResourceDto - icon: [" + iconName + "] [" + label + "]";
    }
}
