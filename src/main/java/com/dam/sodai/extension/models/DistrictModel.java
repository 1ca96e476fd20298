/*
 * Holds one district row as four strings with getters and setters; AppLists.districtModelList
 * keeps the shared list of them.
 */
package com.dam.sodai.extension.models;

public class DistrictModel {
    /**
     * division_id is stored as a plain string and never checked against any division here, so a
     * district can point at an id that no list contains. The status is likewise unparsed text.
     */
    private String id, division_id, district_title, district_status;

    public DistrictModel(String id, String division_id, String district_title, String district_status) {
        this.id = id;
        this.division_id = division_id;
        this.district_title = district_title;
        this.district_status = district_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getDistrict_title() {
        return district_title;
    }

    public void setDistrict_title(String district_title) {
        this.district_title = district_title;
    }

    public String getDistrict_status() {
        return district_status;
    }

    public void setDistrict_status(String district_status) {
        this.district_status = district_status;
    }
}
