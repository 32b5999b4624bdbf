/*
 * Holds one InsertAdvertise, which stays null until setAdvertise is called.
 */
package com.midero.lebamanager.protocol;

public class InsertAdvertiseResult
{
	private InsertAdvertise advertise;

	public InsertAdvertise getAdvertise()
	{
		return advertise;
	}

	public void setAdvertise(InsertAdvertise advertise)
	{
		this.advertise = advertise;
	}
	
}
