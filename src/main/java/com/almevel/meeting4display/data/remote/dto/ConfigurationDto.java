/*
 * Named configuration with an id and a required options object; name and options reject null, and
 * all three fields are fixed after construction.
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationDto {
    private final int id;
    private final String name;
    private final ConfigurationOptionsDto options;

    public ConfigurationDto(int id, String name, ConfigurationOptionsDto options) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(options, "options");
        this.id = id;
        this.name = name;
        this.options = options;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final ConfigurationOptionsDto getOptions() {
        return this.options;
    }

    @Override
    public String toString() {
        // Prints only id and name, for example ConfigurationDto: {7} {Lobby}; the options are left
        // out.
        return "ConfigurationDto: {" + this.id + "} {" + this.name + "}";
    }
}
