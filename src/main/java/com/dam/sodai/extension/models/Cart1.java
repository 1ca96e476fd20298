package com.dam.sodai.extension.models;

import androidx.room.Entity;

/**
 * A row of an order being edited; the same columns as Cart, in a table of its own.
 */
@Entity
public class Cart1 extends Cart {

    public Cart1(String pid, String cid, String sid, String name, String price, String unit, String quantity, String image, String status) {
        super(pid, cid, sid, name, price, unit, quantity, image, status);
    }
}
