/*
 * Serializable value object describing one ticket: departure and destination with their stations,
 * departure date and time, price, fee, coachNo and an int optionType. Every field is reached
 * through a plain getter and setter, and the class does no validation or conversion.
 */
package com.midero.lebamanager.protocol;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field changes it, and instances serialized before the change can no longer be read.
 */
public class TicketsInfo implements Serializable{
    private String departure;
    private String dptStation;
    private String destination;
    private String arrStation;
    /**
     * Date and time are kept as two separate strings, and no format is enforced here, so the
     * format comes from whatever code fills them.
     */
    private String dptDate;
    private String dptTime;
    /**
     * Price and fee are strings, so any arithmetic on them needs the caller to parse them first.
     */
    private String ticketPrice;
    /**
     * The only numeric field; it reads as 0 until setOptionType is called.
     */
    private int optionType;
    private String fee;
    private String coachNo;
    public String getCoachNo() {
        return coachNo;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }
    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDptStation() {
        return dptStation;
    }

    public void setDptStation(String dptStation) {
        this.dptStation = dptStation;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getArrStation() {
        return arrStation;
    }

    public void setArrStation(String arrStation) {
        this.arrStation = arrStation;
    }

    public String getDptDate() {
        return dptDate;
    }

    public void setDptDate(String dptDate) {
        this.dptDate = dptDate;
    }

    public String getDptTime() {
        return dptTime;
    }

    public void setDptTime(String dptTime) {
        this.dptTime = dptTime;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
