/*
 * Carries one set of order statistics as ten strings with plain getters and setters, and does no
 * parsing, checking or arithmetic on them. AppLists.dashboardModelList keeps instances in a shared
 * list.
 */
package com.dam.sodai.extension.models;

public class DashboardModel {
    /**
     * Counts and money values alike are kept as text, so a caller who wants to add or compare them
     * must parse them first, for example with GLOBALS.validateNumber, which turns anything
     * unparsable into "0".
     */
    private String totalOrder, totaldeliver, totalapproved, totalrequest, totalcancel, currentpending, totalordervalue, deliverordervalue, runningordervalue, totalcancelvalue;

    /**
     * All ten parameters share one type, so passing them in the wrong order still compiles. The
     * order is six counts (order, delivered, approved, request, cancel, pending) followed by four
     * value fields. Null is accepted and stored as is.
     */
    public DashboardModel(String totalOrder, String totaldeliver, String totalapproved, String totalrequest, String totalcancel, String currentpending, String totalordervalue, String deliverordervalue, String runningordervalue, String totalcancelvalue) {
        this.totalOrder = totalOrder;
        this.totaldeliver = totaldeliver;
        this.totalapproved = totalapproved;
        this.totalrequest = totalrequest;
        this.totalcancel = totalcancel;
        this.currentpending = currentpending;
        this.totalordervalue = totalordervalue;
        this.deliverordervalue = deliverordervalue;
        this.runningordervalue = runningordervalue;
        this.totalcancelvalue = totalcancelvalue;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public String getTotaldeliver() {
        return totaldeliver;
    }

    public void setTotaldeliver(String totaldeliver) {
        this.totaldeliver = totaldeliver;
    }

    public String getTotalapproved() {
        return totalapproved;
    }

    public void setTotalapproved(String totalapproved) {
        this.totalapproved = totalapproved;
    }

    public String getTotalrequest() {
        return totalrequest;
    }

    public void setTotalrequest(String totalrequest) {
        this.totalrequest = totalrequest;
    }

    public String getTotalcancel() {
        return totalcancel;
    }

    public void setTotalcancel(String totalcancel) {
        this.totalcancel = totalcancel;
    }

    public String getCurrentpending() {
        return currentpending;
    }

    public void setCurrentpending(String currentpending) {
        this.currentpending = currentpending;
    }

    /**
     * The four value fields hold amounts kept apart from the counts above. None is derived from
     * another, so updating a count leaves its value unchanged.
     */
    public String getTotalordervalue() {
        return totalordervalue;
    }

    public void setTotalordervalue(String totalordervalue) {
        this.totalordervalue = totalordervalue;
    }

    public String getDeliverordervalue() {
        return deliverordervalue;
    }

    public void setDeliverordervalue(String deliverordervalue) {
        this.deliverordervalue = deliverordervalue;
    }

    public String getRunningordervalue() {
        return runningordervalue;
    }

    public void setRunningordervalue(String runningordervalue) {
        this.runningordervalue = runningordervalue;
    }

    public String getTotalcancelvalue() {
        return totalcancelvalue;
    }

    public void setTotalcancelvalue(String totalcancelvalue) {
        this.totalcancelvalue = totalcancelvalue;
    }
}
