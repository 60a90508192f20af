/*
 * Holds the Content flag of a device-registration reply, and that flag alone is its success value.
 * It can be passed as a Parcelable, which writes the flag as a single byte, 1 for true and 0 for
 * false, and reads it back by testing for non-zero.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceResult extends BaseResult implements Parcelable
{
   @SerializedName("Content")
   private boolean content;

   @Override
   public boolean isSuccess()
   {
      // Overrides BaseResult.isSuccess, so any status in the base info plays no part here; a
      // missing Content key leaves false.
      return content;
   }

   protected RegisterDeviceResult(Parcel in)
   {
      // Any non-zero byte reads as true; this must read the same single byte that writeToParcel
      // writes.
      content = in.readByte() != 0;
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      // Only the content flag is written, so fields inherited from BaseResult are not carried
      // through the Parcel.
      dest.writeByte((byte) (content ? 1 : 0));
   }

   public static final Creator<RegisterDeviceResult> CREATOR = new Creator<RegisterDeviceResult>()
   {
      @Override
      public RegisterDeviceResult createFromParcel(Parcel in)
      {
         return new RegisterDeviceResult(in);
      }

      @Override
      public RegisterDeviceResult[] newArray(int size)
      {
         return new RegisterDeviceResult[size];
      }
   };
}
