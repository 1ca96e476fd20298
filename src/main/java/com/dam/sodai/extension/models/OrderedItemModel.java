/*
 * Holds one line of a past order as strings: product and shop ids, name, unit price, quantity,
 * image and cost. Getters expose name, price, quantity, cost and image; nothing is computed here.
 */
package com.dam.sodai.extension.models;

public class OrderedItemModel {
    private String pid, sid, name, price, quantity, image, cost;

    public OrderedItemModel(String pid, String sid, String name, String price, String quantity, String image, String cost) {
        this.pid = pid;
        this.sid = sid;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.image = image;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCost() {
        return cost;
    }

    public String getImage() {
        return image;
    }
}
