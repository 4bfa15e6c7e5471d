/*
 * Holds a token string, a numeric company id and a list of LinkDto values. The token and the list
 * must be non-null. Getters expose the token and the id, and toString prints the id, the token and
 * each link through the list's own string form.
 */
package com.almevel.meeting4display.data.remote.dto;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TokenDto {
    private final String token;
    private final int companyid;
    private final ArrayList<LinkDto> links;

    public TokenDto(String token, int companyid, ArrayList<LinkDto> links) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(links, "links");
        this.token = token;
        this.companyid = companyid;
        this.links = links;
    }

    public final String getToken() {
        return this.token;
    }

    public final int getCompanyid() {
        return this.companyid;
    }

    public String toString() {
        return "TokenDto {" + this.companyid + "}{" + this.token + "} links=" + this.links;
    }
}
