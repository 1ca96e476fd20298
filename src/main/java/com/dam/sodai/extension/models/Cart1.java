package com.dam.sodai.extension.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Cart1 {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "productId")
    private String pid;

    private String cid;

    @ColumnInfo(name = "shopId")
    private String sid;

    private String name, price, unit, quantity, image, status;

    public Cart1(String pid, String cid, String sid, String name, String price, String unit, String quantity, String image, String status) {
        this.pid = pid;
        this.cid = cid;
        this.sid = sid;
        this.name = name;
        this.price = price;
        this.unit = unit;
        this.quantity = quantity;
        this.image = image;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public String getCid() {
        return cid;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
