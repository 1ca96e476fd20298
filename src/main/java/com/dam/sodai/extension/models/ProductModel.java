/*
 * Holds one product as eighteen string values, stored in constructor order. Every field is set
 * through the constructor; quantity is the one field with a setter, so it alone can change after
 * creation. Prices, quantities and discounts are strings, so any arithmetic must parse them first.
 */
package com.dam.sodai.extension.models;

public class ProductModel {
    private String id;
    private String store_id;
    private String product_category_id;
    private String product_name;
    private String product_image;
    private String subproduct_category_id;
    private String subproduct_name;
    private String subproduct_image;
    private String availability_status;
    private String available_quantity;
    private String measurement_unit_id;
    private String measurement_unit_name;
    private String price;
    /**
     * Separate from available_quantity above; setQuantity changes only this one.
     */
    private String quantity;
    private String discount;
    private String location_type;
    private String description;
    private String descImg;

    /**
     * All eighteen arguments share one type, so the compiler cannot catch two swapped values;
     * callers must keep this exact order.
     */
    public ProductModel(String id,
                        String store_id,
                        String product_category_id,
                        String product_name,
                        String product_image,
                        String subproduct_category_id,
                        String subproduct_name,
                        String subproduct_image,
                        String availability_status,
                        String available_quantity,
                        String measurement_unit_id,
                        String measurement_unit_name,
                        String price,
                        String quantity,
                        String discount,
                        String location_type,
                        String description,
                        String descImg) {
        this.id = id;
        this.store_id = store_id;
        this.product_category_id = product_category_id;
        this.product_name = product_name;
        this.product_image = product_image;
        this.subproduct_category_id = subproduct_category_id;
        this.subproduct_name = subproduct_name;
        this.subproduct_image = subproduct_image;
        this.availability_status = availability_status;
        this.available_quantity = available_quantity;
        this.measurement_unit_id = measurement_unit_id;
        this.measurement_unit_name = measurement_unit_name;
        this.price = price;
        this.quantity = quantity;
        this.discount = discount;
        this.location_type = location_type;
        this.description = description;
        this.descImg = descImg;
    }

    public String getProduct_category_id() {
        return product_category_id;
    }

    public String getSubproduct_category_id() {
        return subproduct_category_id;
    }

    public String getSubproduct_name() {
        return subproduct_name;
    }

    public String getSubproduct_image() {
        return subproduct_image;
    }

    public String getMeasurement_unit_name() {
        return measurement_unit_name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Stores the given text as it is, with no parsing or range check, so an empty or non-numeric
     * value is kept too.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getDescImg() {
        return descImg;
    }
}
