/*
 * Holds one shop's details as plain strings, filled either through a single positional constructor
 * or through per-field setters, and read back through matching getters. Every value, including
 * ids, amounts, percentages and statuses, stays text, and nothing here parses or validates it.
 * Three payment-related fields sit outside the constructor, start at "0" and change only through
 * their setters. Their getters, unlike the rest, turn a stored literal "null" or a Java null into
 * "0", so callers get a numeric-looking string from them even when the source sent nothing usable.
 */
package com.dam.sodai.extension.models;

public class ShopModel {

    /**
     * Takes 26 strings and copies each into the field of the same name, in parameter order.
     * Because every parameter is a String, swapping two arguments at a call site still compiles
     * and silently stores values in the wrong fields, so call sites must follow this exact order.
     */
    public ShopModel(String id,
                     String name,
                     String store_name,
                     String available_categories,
                     String image,
                     String trade_license,
                     String mobile_no,
                     String division_id,
                     String district_id,
                     String subdistrict_id,
                     String division_name,
                     String district_name,
                     String subdistrict_name,
                     String email,
                     String status,
                     String discount_percentage,
                     String minimum_order_amount,
                     String discount_status,
                     String address,
                     String countReviews,
                     String review_percentage,
                     String delivery_charge,
                     String store_on_off_status,
                     String to_order_minimum_amount,
                     String to_order_minimum_amount_status,
                     String sellerType) {
        // No argument is checked or trimmed: a null or the text "null" is stored as given, and the
        // plain getters return it unchanged.
        this.id = id;
        this.name = name;
        this.store_name = store_name;
        this.available_categories = available_categories;
        this.image = image;
        this.trade_license = trade_license;
        this.mobile_no = mobile_no;
        this.division_id = division_id;
        this.district_id = district_id;
        this.subdistrict_id = subdistrict_id;
        this.division_name = division_name;
        this.district_name = district_name;
        this.subdistrict_name = subdistrict_name;
        this.email = email;
        this.status = status;
        this.discount_percentage = discount_percentage;
        this.minimum_order_amount = minimum_order_amount;
        this.discount_status = discount_status;
        this.address = address;
        this.countReviews = countReviews;
        this.review_percentage = review_percentage;
        this.delivery_charge = delivery_charge;
        this.store_on_off_status = store_on_off_status;
        this.to_order_minimum_amount = to_order_minimum_amount;
        this.to_order_minimum_amount_status = to_order_minimum_amount_status;
        this.sellerType = sellerType;
    }

    private String id;
    private String name;
    private String store_name;
    private String available_categories;
    private String image;
    private String trade_license;
    private String mobile_no;
    private String division_id;
    private String district_id;
    private String subdistrict_id;
    private String division_name;
    private String district_name;
    private String subdistrict_name;
    private String email;
    private String status;
    /**
     * Amounts and percentages such as this one, minimum_order_amount and delivery_charge are kept
     * as strings, so any arithmetic needs the caller to parse them and handle text that is not a
     * number.
     */
    private String discount_percentage;
    private String minimum_order_amount;
    private String discount_status;
    private String address;
    private String countReviews;


    /**
     * The getters and setters from here down to the delivery-charge pair are direct reads and
     * writes with no defaulting, in contrast to the three payment getters at the end of the class.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getAvailable_categories() {
        return available_categories;
    }

    public void setAvailable_categories(String available_categories) {
        this.available_categories = available_categories;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTrade_license() {
        return trade_license;
    }

    public void setTrade_license(String trade_license) {
        this.trade_license = trade_license;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getSubdistrict_id() {
        return subdistrict_id;
    }

    public void setSubdistrict_id(String subdistrict_id) {
        this.subdistrict_id = subdistrict_id;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getSubdistrict_name() {
        return subdistrict_name;
    }

    public void setSubdistrict_name(String subdistrict_name) {
        this.subdistrict_name = subdistrict_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getMinimum_order_amount() {
        return minimum_order_amount;
    }

    public void setMinimum_order_amount(String minimum_order_amount) {
        this.minimum_order_amount = minimum_order_amount;
    }

    public String getDiscount_status() {
        return discount_status;
    }

    public void setDiscount_status(String discount_status) {
        this.discount_status = discount_status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountReviews() {
        return countReviews;
    }

    public void setCountReviews(String countReviews) {
        this.countReviews = countReviews;
    }

    /**
     * Filled by the constructor like the fields above, even though declared here after their
     * accessors.
     */
    private String review_percentage;
    private String delivery_charge;

    private String store_on_off_status;

     private String to_order_minimum_amount;

    /**
     * Set by the constructor alongside to_order_minimum_amount; the class does not tie the two
     * values together in any way.
     */
    private String to_order_minimum_amount_status;

    public String getStore_on_off_status() {
        return store_on_off_status;
    }

    public void setStore_on_off_status(String store_on_off_status) {
        this.store_on_off_status = store_on_off_status;
    }

    public String getTo_order_minimum_amount() {
        return to_order_minimum_amount;
    }

    public void setTo_order_minimum_amount(String to_order_minimum_amount) {
        this.to_order_minimum_amount = to_order_minimum_amount;
    }

    public String getTo_order_minimum_amount_status() {
        return to_order_minimum_amount_status;
    }

    public void setTo_order_minimum_amount_status(String to_order_minimum_amount_status) {
        this.to_order_minimum_amount_status = to_order_minimum_amount_status;
    }

    public String getReview_percentage() {
        return review_percentage;
    }

    public void setReview_percentage(String review_percentage) {
        this.review_percentage = review_percentage;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    private String sellerType;

    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    /**
     * These start at "0" and the constructor never touches them, so a shop built without calling
     * their setters reports "0" for each.
     */
    private String countrywideDeliveryCharge = "0";
    private String advancePaymentPercentage = "0";
    private String minimumAdvancePayment = "0";

    /**
     * Example: after setCountrywideDeliveryCharge("60") this returns "60"; after
     * setCountrywideDeliveryCharge("null") it returns "0"; after
     * setCountrywideDeliveryCharge(null) the equals call throws NullPointerException, which the
     * catch turns into "0". An empty string is returned unchanged.
     */
    public String getCountrywideDeliveryCharge() {
        try{
            return countrywideDeliveryCharge.equals("null") ? "0" : countrywideDeliveryCharge;
        }catch (Exception ex){
            return "0";
        }
    }

    /**
     * Same rule as the delivery-charge getter: a literal "null" or a Java null reads as "0", and
     * anything else is returned as stored.
     */
    public String getAdvancePaymentPercentage() {
        try{
            return advancePaymentPercentage.equals("null") ? "0" : advancePaymentPercentage;
        }catch (Exception ex){
            return "0";
        }
    }

    /**
     * Same "null"-to-"0" rule; a non-numeric string such as "abc" still passes through unchanged.
     */
    public String getMinimumAdvancePayment() {
        try{
            return minimumAdvancePayment.equals("null") ? "0" : minimumAdvancePayment;
        }catch (Exception ex){
            return "0";
        }
    }

    /**
     * Stores the value as given; the "null"-to-"0" mapping happens only on read, so the field
     * itself can hold null.
     */
    public void setCountrywideDeliveryCharge(String countrywideDeliveryCharge) {
        this.countrywideDeliveryCharge = countrywideDeliveryCharge;
    }

    public void setAdvancePaymentPercentage(String advancePaymentPercentage) {
        this.advancePaymentPercentage = advancePaymentPercentage;
    }

    public void setMinimumAdvancePayment(String minimumAdvancePayment) {
        this.minimumAdvancePayment = minimumAdvancePayment;
    }
}
