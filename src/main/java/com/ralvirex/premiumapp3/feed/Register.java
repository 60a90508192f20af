/*
 * Registers a new user: static setters put the email, password, name, phone and confirmation codes
 * into a Bundle, and performDownload sends it as a DownloadJSON task. getDefaults adds a fixed app
 * version and an empty token before sending. On a successful reply the returned profile gets the
 * returned token and is saved, and the password hash and email from the same Bundle are stored for
 * auto-login. Every non-null reply, successful or not, is passed to complete; a null reply goes to
 * error. getUserProfile and getToken read the reply's Content and are only usable once isSuccess
 * is true.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Register
 * - this class holds the public part of the JSON object that the server returns
 * as an answer to a Register request
 */
public class Register extends BaseClass
{
   @SerializedName("RegisterResult")
   RegisterResult payload;

   @Override
   public MessageTypes.InternalMessages getAcknowledgement()
   {
      return MetaData.ACKNOWLEDGEMENT;
   }

   @Override
   public Object getEventTypeSuccess()
   {
      Debug.info();

      return new EVENT_REGISTER_RESPONSE(this);
   }

   public static MessageTypes.InternalMessages getCancelled()
   {
      return MetaData.CANCELLATION;
   }

   /**
    * performDownload
    * - init a download of the Register result
    * @param params - Bundle of parameters
    * @param completeInterface - complete interface handler
    * @return
    */
   public static AsyncTask performDownload(final Bundle params,
                                           final CompleteInterface completeInterface)
   {
      Debug.info();
      Tasks.DownloadJSON<Register> transaction = new Tasks.DownloadJSON<Register>()
      {
         @Override
         protected void onPostExecute(Register result, int responseCode)
         {
            // Unlike RateJourney, a non-null result always reaches complete even when registration
            // failed, so the handler must check isSuccess itself; only a null result goes to
            // error, with null as its argument.
            if (result != null)
            {
               Debug.info("http response = " + responseCode);
               if (result.isSuccess())
               {
                  // setToken returns the profile itself, so the token from the reply is attached
                  // before the profile is saved.
                  result.getUserProfile().setToken(result.getToken()).saveUserProfile();

                  // Saves the hash stored under PASSWORD_HASH, not the clear password, and reads
                  // it from the same params Bundle that was sent. If setPasswordAsParameter was
                  // never called, an empty string is stored.
                  Prefs.getInstance(ApplicationInstance.getContext()).setAutoLoginPassword(params.getString(MetaData.PASSWORD_HASH, ""));
                  Prefs.getInstance(ApplicationInstance.getContext()).setAutoLoginUserName(params.getString(MetaData.EMAIL_ADDRESS, ""));
               }
               else
                  Debug.info("we got a response but registration failed for some reason..");

               completeInterface.complete(result);
            }
            else
            {
               Debug.info("result is null!!!");
               completeInterface.error(result);
            }
         }

         @Override
         protected void onCancelled(Register result)
         {
            Debug.info();
            super.onCancelled(result);
            completeInterface.cancelled(getCancelled());
         }
      };
      // execute runs the task on AsyncTask's default executor rather than the download thread pool
      // that RateJourney uses.
      transaction.execute(new ResultType(MetaData.URL, Register.class, getDefaults(params)));
      return transaction;
   }

   public static Bundle getDefaults(Bundle params)
   {
      BaseClass.getDefaults(params);

      params.putString(MetaData.APP_VERSION, "32.0.9.0");
      // No getToken call here, unlike RateJourney and RegisterDeviceForToken, because the token is
      // what this request returns.
      params.putString(MetaData.TOKEN, ""); // Empty token, just giving it an empty token keeps it happy.

      return params;
   }

   public UserProfile getUserProfile()
   {
      // Precondition: isSuccess must be true; otherwise a null payload or content throws
      // NullPointerException. getToken has the same precondition.
      return payload.content.userProfile;
   }

   public String getToken()
   {
      return payload.content.token;
   }

   public boolean isSuccess()
   {
      // Needs payload, content and info all present and a status equal to "SUCCESS", compared
      // case-sensitively; a null status gives false.
      return ((payload != null) && (payload.content != null) && payload.info != null && "SUCCESS".equals(payload.info.status));
   }

   public String getErrorCode()
   {
      // Returns the first message's code, or null when the message list is null or empty. Assumes
      // payload and info are non-null, which a reply that failed to parse would not satisfy.
      // getErrorDetails follows the same pattern for the details text.
      return ((payload.info.messages != null) && (payload.info.messages.size() > 0)) ? payload.info.messages.get(0).code : null;
   }

   public String getErrorDetails()
   {
      return ((payload.info.messages != null) && (payload.info.messages.size() > 0)) ? payload.info.messages.get(0).details : null;
   }

   public static class MetaData extends BaseClass.MetaData
   {
      public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_ACKNOWLEDGE;
      public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_CANCELLED;
      public static final String URL = Utility.getUri("Register");

      public static final String CLEAR_PASSWORD = "clearPassword";
      public static final String PASSWORD_HASH = "password";
      public static final String EMAIL_ADDRESS = "email";
      public static final String FULLNAME = "fullName";
      public static final String FIRSTNAME = "FIRSTNAME";
      public static final String LASTNAME = "LASTNAME";
      public static final String TELEPHONE_NUMBER = "phoneNo";
      public static final String APP_VERSION = "appVersion";
      public static final String CONFIRMATION_CODE_AUTO_GENERATED = "CONFIRMATION_CODE_AUTO_GENERATED";
      public static final String CONFIRMATION_CODE_USER_ENTERED = "CONFIRMATION_CODE_USER_ENTERED";
   }

   /**
    * Fields are private but readable from the outer class, which is how getUserProfile and
    * getToken reach userProfile and token.
    */
   public class Content
   {
      @SerializedName("MyProfile")
      private UserProfile userProfile;

      @SerializedName("Token")
      private String token;

      @SerializedName("BookingId")
      private String bookingId;
   }

   public class RegisterResult extends BaseResult
   {
      @SerializedName("Content")
      private Content content;
   }

   /**
    * setPasswordAsParameter
    * - stores both the clear password and its hash
    */
   public static Bundle setPasswordAsParameter(Bundle params, String clearPassword)
   {
      params.putString(MetaData.CLEAR_PASSWORD, clearPassword);
      // The hash goes under PASSWORD_HASH, the key the success path in performDownload reads back
      // for auto-login, and the clear text goes under a separate key.
      params.putString(MetaData.PASSWORD_HASH, UserProfile.getPasswordHashFromClearTextPassword(clearPassword));

      return params;
   }

   public static Bundle setEmailAddressAsParameter(Bundle params, String emailAddress)
   {
      // Each parameter setter returns the same Bundle it was given, so the calls can be chained
      // before performDownload.
      params.putString(MetaData.EMAIL_ADDRESS, emailAddress);
      return params;
   }

   public static Bundle setFullnameParameter(Bundle params, String fullName)
   {
      params.putString(MetaData.FULLNAME, fullName);
      return params;
   }

   public static Bundle setTelephoneAsParameter(Bundle params, String telephoneNumber)
   {
      params.putString(MetaData.TELEPHONE_NUMBER, telephoneNumber);
      return params;
   }

   public static Bundle setConfirmationCodeAutoGenerated(Bundle params, String autoCode)
   {
      params.putString(MetaData.CONFIRMATION_CODE_AUTO_GENERATED, autoCode);
      return params;
   }

   public static Bundle setUserEnteredConfirmationCode(Bundle params, String code)
   {
      params.putString(MetaData.CONFIRMATION_CODE_USER_ENTERED, code);
      return params;
   }
}
