/*
 * Carries an average ETA as an int and returns it boxed as an Integer.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_GET_VEHICLE_AVERAGE_ETA {

	int averageETA;
	
	public EVENT_GET_VEHICLE_AVERAGE_ETA(int pAverageETA){
		averageETA = pAverageETA;
	}
	
	public Integer getAverageETA(){
		return averageETA;
	}

}
