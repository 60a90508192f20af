/*
 * Result of an address-confirmation request. Gson fills status. The class maps itself to its
 * acknowledgement and cancellation messages, and on success to an EVENT_ADDRESS_UPDATE that
 * carries this instance.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_UPDATE;
import com.ralvirex.premiumapp3.services.MessageTypes;

public class GetLocationAddressConfirm extends BaseClass {
	public boolean status;

	public static class MetaData extends BaseClass.MetaData {
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.CURRENT_ADDRESS_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.CURRENT_ADDRESS_CANCELLED;
	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess()
	{
		return(new EVENT_ADDRESS_UPDATE(this));
	}

	public static MessageTypes.InternalMessages getCancelled()
	{
		return(MetaData.CANCELLATION);
	}
}
