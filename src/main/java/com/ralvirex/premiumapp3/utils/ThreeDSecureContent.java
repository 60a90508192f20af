/*
 * Carries the values needed for a 3D Secure check between Android components as a Parcelable.
 * writeToParcel writes the four strings in field order, and the Parcel constructor reads them back
 * in that same order, so a field added or reordered in one must be matched in the other.
 */
package com.ralvirex.premiumapp3.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container class to save relevant information for the 3D Secure verification.
 */
public class ThreeDSecureContent implements Parcelable {
	public String paReq;
	public String acsUrl;
	public String threeDSecurePostPage;
	/**
	 * Left as an empty string when the three-argument constructor is used.
	 */
	public String loyaltyEmail = "";

	protected ThreeDSecureContent(Parcel in) {
		paReq = in.readString();
		acsUrl = in.readString();
		threeDSecurePostPage = in.readString();
		loyaltyEmail = in.readString();
	}

	public ThreeDSecureContent(String _paReq, String _acsUrl, String _threeDSecureUiPage) {
		paReq = _paReq;
		acsUrl = _acsUrl;
		threeDSecurePostPage = _threeDSecureUiPage;
	}
	public ThreeDSecureContent(String _paReq, String _acsUrl, String _threeDSecureUiPage, String _emailAddress) {
		paReq = _paReq;
		acsUrl = _acsUrl;
		threeDSecurePostPage = _threeDSecureUiPage;
		loyaltyEmail = _emailAddress;
	}

	/**
	 * Android uses this to rebuild instances from a Parcel.
	 */
	public static final Creator<ThreeDSecureContent> CREATOR = new Creator<ThreeDSecureContent>() {
		@Override
		public ThreeDSecureContent createFromParcel(Parcel in) {
			return new ThreeDSecureContent(in);
		}

		@Override
		public ThreeDSecureContent[] newArray(int size) {
			return new ThreeDSecureContent[size];
		}
	};

	@Override
	public int describeContents() {
		// No special objects such as file descriptors are carried, so 0 is returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(paReq);
		dest.writeString(acsUrl);
		dest.writeString(threeDSecurePostPage);
		dest.writeString(loyaltyEmail);
	}
}
