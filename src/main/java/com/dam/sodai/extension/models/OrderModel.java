/*
 * Holds one order as twenty-three strings passed through a single constructor, mixing identifiers,
 * shop, payment and delivery details; it validates and computes nothing. Most fields have a getter
 * and a setter. The last five (shipping method, delivery person name and number, courier name and
 * token) have only getters, so they can be set only at construction. AppLists.orderModelList keeps
 * the shared list.
 */
package com.dam.sodai.extension.models;

public class OrderModel {
    /**
     * Money fields such as total, delivery_charge, discount_price and advancePaid are text, so any
     * sum or comparison needs parsing first. total is not recomputed from the charge or the
     * discount here.
     */
    private String id, order_id, date, shop_id, shop_name, transaction_number, order_status, total, satisfaction, delivery_charge, discount_percentage, discount_price, advancePaid, bankingName, paidFrom, paidTo, tnxID, paymentMethodType, shippingMethod, deliveryPersonName, deliveryPersonNumber, courierName, courierToken;

    /**
     * Assigns every parameter to the field of the same name, in the declared order. With
     * twenty-three Strings a swapped argument compiles without error, so the call must match the
     * field list exactly. Nulls are stored unchanged.
     */
    public OrderModel(String id, String order_id, String date, String shop_id, String shop_name, String transaction_number, String order_status, String total, String satisfaction, String delivery_charge, String discount_percentage, String discount_price, String advancePaid, String bankingName, String paidFrom, String paidTo, String tnxID, String paymentMethodType, String shippingMethod, String deliveryPersonName, String deliveryPersonNumber, String courierName, String courierToken) {
        this.id = id;
        this.order_id = order_id;
        this.date = date;
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.transaction_number = transaction_number;
        this.order_status = order_status;
        this.total = total;
        this.satisfaction = satisfaction;
        this.delivery_charge = delivery_charge;
        this.discount_percentage = discount_percentage;
        this.discount_price = discount_price;
        this.advancePaid = advancePaid;
        this.bankingName = bankingName;
        this.paidFrom = paidFrom;
        this.paidTo = paidTo;
        this.tnxID = tnxID;
        this.paymentMethodType = paymentMethodType;
        this.shippingMethod = shippingMethod;
        this.deliveryPersonName = deliveryPersonName;
        this.deliveryPersonNumber = deliveryPersonNumber;
        this.courierName = courierName;
        this.courierToken = courierToken;
    }

    /**
     * id and order_id are separate values, and neither is derived from the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getTransaction_number() {
        return transaction_number;
    }

    public void setTransaction_number(String transaction_number) {
        this.transaction_number = transaction_number;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the stored text unchanged: a total of "250" stays "250" even if discount_price is
     * "50".
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    /**
     * discount_percentage and discount_price are kept independently, so changing one through its
     * setter does not update the other.
     */
    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    /**
     * The payment fields from advancePaid to paymentMethodType have getters here and setters
     * further down, unlike the delivery fields after them.
     */
    public String getAdvancePaid() {
        return advancePaid;
    }

    public String getBankingName() {
        return bankingName;
    }

    public String getPaidFrom() {
        return paidFrom;
    }

    public String getPaidTo() {
        return paidTo;
    }

    /**
     * tnxID is a field of its own, distinct from transaction_number, and the class links the two
     * in no way.
     */
    public String getTnxID() {
        return tnxID;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setAdvancePaid(String advancePaid) {
        this.advancePaid = advancePaid;
    }

    public void setBankingName(String bankingName) {
        this.bankingName = bankingName;
    }

    public void setPaidFrom(String paidFrom) {
        this.paidFrom = paidFrom;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public void setTnxID(String tnxID) {
        this.tnxID = tnxID;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    /**
     * No setShippingMethod exists, nor setters for the four courier and delivery-person fields
     * below, so changing them means building a new OrderModel.
     */
    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getDeliveryPersonName() {
        return deliveryPersonName;
    }

    public String getDeliveryPersonNumber() {
        return deliveryPersonNumber;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getCourierToken() {
        return courierToken;
    }
}
