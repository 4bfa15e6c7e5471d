/*
 * Category with an id, a name, an email and a list of ResourceDto, all fixed after construction.
 */
package com.almevel.meeting4display.data.remote.dto;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryDto {
    private final String email;
    private final int id;
    private final String name;
    private final ArrayList<ResourceDto> resourcesList;

    /**
     * id takes no check; only the three object parameters go through Intrinsics.checkNotNullParameter.
     */
    public CategoryDto(int id, String name, String email, ArrayList<ResourceDto> resourcesList) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(resourcesList, "resourcesList");
        this.id = id;
        this.name = name;
        this.email = email;
        this.resourcesList = resourcesList;
    }

    public final String getEmail() {
        return this.email;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this DTO.
     */
    public final ArrayList<ResourceDto> getResourcesList() {
        return this.resourcesList;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, which calls each ResourceDto's toString; an
        // empty list shows as [], giving for example CategoryDto - category: [3] [Hall] - email:
        // [x] - resources list: [[]].
        return "CategoryDto - category: [" + this.id + "] [" + this.name + "] - email: [" + this.email + "]" + " - resources list: [" + this.resourcesList + "]";
    }
}
