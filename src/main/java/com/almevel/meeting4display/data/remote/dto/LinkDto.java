/*
 * Link pair of rel and href, both required to be non-null at construction; the class exposes them
 * only through toString.
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class LinkDto {
    private final String href;
    private String rel;

    public LinkDto(String rel, String href) {
        Intrinsics.checkNotNullParameter(rel, "rel");
        Intrinsics.checkNotNullParameter(href, "href");
        this.rel = rel;
        this.href = href;
    }

    @Override
    public String toString() {
        return "LinkDto{rel='" + this.rel + "href='" + this.href + "}";
    }
}
