/*
 * Holds one subdistrict as id, parent district id, title and status strings. The district id lets
 * a caller match subdistricts to a district by comparing it with that district's id.
 */
package com.dam.sodai.extension.models;

public class SubdistrictModel {
    private String id, district_id, subdistrict_title, subdistrict_status;

    public SubdistrictModel(String id, String district_id, String subdistrict_title, String subdistrict_status) {
        this.id = id;
        this.district_id = district_id;
        this.subdistrict_title = subdistrict_title;
        this.subdistrict_status = subdistrict_status;
    }

    public String getId() {
        return id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getSubdistrict_title() {
        return subdistrict_title;
    }
}
