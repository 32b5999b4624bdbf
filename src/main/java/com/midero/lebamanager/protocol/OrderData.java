/*
 * Serializable holder for one ticket order: status, ticket and passenger lists, a contact, a
 * count, two extra strings, a fee and three order-number strings, each with a getter and setter.
 * No accessor validates or copies anything. Lists are stored and returned by reference, so changes
 * made through a getter show up in the order. Some fields are declared between the accessors
 * rather than at the top.
 */
package com.midero.lebamanager.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderData implements Serializable {
    /**
     * Reference fields start null and numbers start at 0 until set, so readers must allow for an
     * unset order.
     */
    private int status;
    private ArrayList<TicketsInfo> ticketsInfo;
    /**
     * The contact uses the same PassengerInfo type as each passenger entry.
     */
    private PassengerInfo contactInfo;
    private ArrayList<PassengerInfo> passengersInfo;
    private int count;
    private String exData1;
    private String exData2;

    /**
     * Held as an int here, while OrderDetailsModel and OrderMyDataDetail keep their fees as
     * strings, so moving a fee between them needs conversion.
     */
    private int fee;

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    private String merchantOrderNo;

    public String getTicketOrderNo() {
        return ticketOrderNo;
    }

    public void setTicketOrderNo(String ticketOrderNo) {
        this.ticketOrderNo = ticketOrderNo;
    }

    private String ticketOrderNo;

    public String getPickTicketInfo() {
        return pickTicketInfo;
    }

    public void setPickTicketInfo(String pickTicketInfo) {
        this.pickTicketInfo = pickTicketInfo;
    }

    private String pickTicketInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<TicketsInfo> getTicketsInfo() {
        return ticketsInfo;
    }

    public void setTicketsInfo(ArrayList<TicketsInfo> ticketsInfo) {
        this.ticketsInfo = ticketsInfo;
    }

    public PassengerInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(PassengerInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public ArrayList<PassengerInfo> getPassengersInfo() {
        return passengersInfo;
    }

    public void setPassengersInfo(ArrayList<PassengerInfo> passengersInfo) {
        this.passengersInfo = passengersInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExData1() {
        return exData1;
    }

    public void setExData1(String exData1) {
        this.exData1 = exData1;
    }

    public String getExData2() {
        return exData2;
    }

    public void setExData2(String exData2) {
        this.exData2 = exData2;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }
}
