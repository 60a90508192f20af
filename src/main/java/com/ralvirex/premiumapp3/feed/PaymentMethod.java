/*
 * Holds a payment method as an id and an integer type, read by Gson under the keys in MetaData and
 * passed between components as a Parcelable. Two instances are equal when both numbers match, and
 * hashCode hashes the same two values. getPaymentType decodes the integer type into the
 * PaymentType enum by ordinal and falls back to INVALID when the number has no matching constant.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements Parcelable
{
   @SerializedName(MetaData.ID)
   public int id;
   @SerializedName(MetaData.TYPE)
   public int type;

   public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>()
   {
      @Override
      public PaymentMethod createFromParcel(Parcel in)
      {
         return new PaymentMethod(in);
      }

      @Override
      public PaymentMethod[] newArray(int size)
      {
         return new PaymentMethod[size];
      }
   };

   public PaymentMethod(int _id, int _type)
   {
      setPaymentMethodId(_id);
      setPaymentMethodType(_type);
   }

   /**
    * Reads id and then type, which must match the order writeToParcel writes them in; swapping
    * either side would exchange the two values.
    */
   protected PaymentMethod(Parcel in)
   {
      setPaymentMethodId(in.readInt());
      setPaymentMethodType(in.readInt());
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;

      // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
      // PaymentMethod, even with the same id and type.
      if ((obj == null) || (getClass() != obj.getClass()))
         return false;

      PaymentMethod other = (PaymentMethod) obj;

      return (id == other.id) && (type == other.type);
   }

   @Override
   public int hashCode()
   {
      // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
      return ObjectsCompat.hash(id, type);
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(id);
      dest.writeInt(type);
   }

   public class MetaData extends BaseClass.MetaData
   {
      public static final String ID = "Id";
      public static final String TYPE = "Type";
   }

   public void setPaymentMethodId(int _id)
   {
      id = _id;
   }

   public int getPaymentMethodId()
   {
      return id;
   }

   public void setPaymentMethodType(int _type)
   {
      type = _type;
   }

   public int getPaymentMethodType()
   {
      return type;
   }

   /**
    * getPaymentType
    * - return payment type or default to PaymentType.INVALID on exception
    */
   public PaymentType getPaymentType()
   {
      PaymentType returnValue;

      try
      {
         // Example: type 2 gives CREDIT_CARD. Type 7 or -1 indexes outside the six constants and
         // throws ArrayIndexOutOfBoundsException, which the catch turns into INVALID.
         returnValue = PaymentType.values()[type];
      }
      catch (Exception ex)
      {
         returnValue = PaymentType.INVALID;
      }

      return returnValue;
   }

   /**
    * PaymentType enum
    */
   public enum PaymentType
   {
      /**
       * Declaration order is the numeric mapping getPaymentType uses: 0 INVALID, 1 CASH, 2
       * CREDIT_CARD, 3 PAYPAL, 4 PERSONAL_ACCOUNT, 5 PURSE_ACCOUNT. Inserting or reordering
       * constants changes how stored type values decode.
       */
      INVALID("Invalid"),
      CASH("Cash"),
      CREDIT_CARD("Credit card"),
      PAYPAL("Paypal"),
      PERSONAL_ACCOUNT("Personal account"),
      PURSE_ACCOUNT("purse account");

      PaymentType(String _prettyName)
      {
         mPrettyName = _prettyName;
      }

      public String getPrettyName()
      {
         return mPrettyName;
      }

      String mPrettyName;
   }
}
