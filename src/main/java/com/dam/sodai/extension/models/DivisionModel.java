/*
 * Holds one division's id, name and status strings; getters expose the id and the name.
 */
package com.dam.sodai.extension.models;

public class DivisionModel {
    private String id, name, status;

    public DivisionModel(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
