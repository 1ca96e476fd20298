package com.dam.sodai.extension.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MyAddress {
    /**
     * 0 on a new object; Room assigns the key on insert, and AddressDao's delete and updateData
     * find rows by it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Field names become the column names, so AddressDao's SQL uses them as written, underscores
     * included.
     */
    private String title, division_name, district_name, subdistrict_name, division_id, district_id, subdistrict_id, addresses, full_addresses;

    public MyAddress(String title, String division_name, String district_name, String subdistrict_name, String division_id, String district_id, String subdistrict_id, String addresses, String full_addresses) {
        this.title = title;
        this.division_name = division_name;
        this.district_name = district_name;
        this.subdistrict_name = subdistrict_name;
        this.division_id = division_id;
        this.district_id = district_id;
        this.subdistrict_id = subdistrict_id;
        this.addresses = addresses;
        this.full_addresses = full_addresses;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDivision_name() {
        return division_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getSubdistrict_name() {
        return subdistrict_name;
    }

    public String getDivision_id() {
        return division_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getSubdistrict_id() {
        return subdistrict_id;
    }

    public String getAddresses() {
        return addresses;
    }

    public String getFull_addresses() {
        return full_addresses;
    }
}
