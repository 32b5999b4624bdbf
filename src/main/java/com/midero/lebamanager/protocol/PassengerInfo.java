package com.midero.lebamanager.protocol;

import java.io.Serializable;

/**
 * 购票订单里的乘客或联系人（姓名、身份证号、手机号）。
 */
public class PassengerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String IDCard;
    private String mobileNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
