/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.midero.lebamanager.protocol;

public class MotorcoachNumber {

}
