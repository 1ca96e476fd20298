/*
 * Holds a product category's id and name as strings, both readable.
 */
package com.dam.sodai.extension.models;

public class ProductCategoryModel {
    private String id, name;

    public ProductCategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
