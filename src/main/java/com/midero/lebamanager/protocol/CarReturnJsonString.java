/*
 * Empty class with no fields or methods.
 */
package com.midero.lebamanager.protocol;

public class CarReturnJsonString {
}
