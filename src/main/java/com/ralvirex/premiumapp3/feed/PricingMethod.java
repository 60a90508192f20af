package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

public enum PricingMethod {

	@SerializedName("estimated") ESTIMATED,
	@SerializedName("fixed") FIXED;
	
	// names used to display Pricing Method in the application
	static int[] mappingArray = new int[]{R.string.booking_pricing_method_estimated, R.string.booking_pricing_method_fixed};
	
	
	
	/**
	 * return the display string for the Pricing method.
	 * 
	 * @param method
	 *            - Pricing method
	 * @return String
	 */
	public static String getPricingMethodAsString(PricingMethod method) {
		// A null method throws NullPointerException here.
		int resId = PricingMethod.mappingArray[method.ordinal()];
		return ApplicationInstance.getContext().getString(resId);
	}
}
