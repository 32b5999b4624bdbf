/*
 * Wraps a single PersonalInformationBottomAdvertise with a getter and setter; it is null until
 * set.
 */
package com.midero.lebamanager.protocol;

public class PersonalInformationBottomAdvertiseResult {
    private PersonalInformationBottomAdvertise advertise;

    public PersonalInformationBottomAdvertise getAdvertise() {
        return advertise;
    }

    public void setAdvertise(PersonalInformationBottomAdvertise advertise) {
        this.advertise = advertise;
    }
}
