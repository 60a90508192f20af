/*
 * Common envelope for server results: Gson fills info with a status string and a list of messages.
 * The Info getters return fields of the first message only, or null when the list is null or
 * empty. isSuccess treats WARNING as success as well.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResult {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	public static final String WARNING = "WARNING";

	@SerializedName("Info")
	public Info info;

	public static class Info {
		@SerializedName("Status")
		public String status;
		
		@SerializedName("Messages")
		public List<Message> messages;
		
		public String getCode() {
			return messages != null && messages.size() != 0 ?  messages.get(0).code : null;
		}
		
		public String getDetails() {
			return messages != null && messages.size() != 0 ? messages.get(0).details : null;
		}
		
		public String getSummary() {
			return messages != null && messages.size() != 0 ? messages.get(0).summary : null;
		}
	}
	
	public class Message {
		@SerializedName("Code")
		public String code;
		
		@SerializedName("Details")
		public String details;

		@SerializedName("Summary")
		public String summary;

		@SerializedName("Url")
		public String url;
	}
	
	public boolean isWarning() {
		// contentEquals is an exact, case-sensitive match, and both info and its status must be
		// non-null.
		return info.status.contentEquals(WARNING);
	}

	public boolean isSuccess() {
		// Example: a status of "WARNING" fails the SUCCESS check but passes through isWarning, so
		// isSuccess returns true.
		return info.status.contentEquals(SUCCESS) || isWarning();
	}
	
}
