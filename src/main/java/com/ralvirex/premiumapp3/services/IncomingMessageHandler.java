package com.ralvirex.premiumapp3.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.lang.ref.WeakReference;

/**
* Handles all internal messaging.\n
* Methods are provided to post messages and messages with an embedded {@link android.os.Bundle} to this handler.
* This handler is linked to the {@link ProcessingService}.
*
*/
public class IncomingMessageHandler
  extends Handler
{
  /**
  * Reference to the {@link ProcessingService} for this handler.
  *
  */
  private final WeakReference<ProcessingService> mProcessingServiceWeakReference;

  /**
  * Constructor links the instance to the given {@link ProcessingService}.
  *
  */
  public IncomingMessageHandler(ProcessingService processingService)
  {
    // Held weakly so queued or delayed messages do not keep a stopped service alive.
    mProcessingServiceWeakReference = new WeakReference<ProcessingService>(processingService);
  }

  /**
  * checks if this Handler has any messages with this type in its message queue.
  *
  * @param type  The given type
  * @return True if HasMessages returns true.
  *
  */
  protected boolean hasMessages(MessageTypes.InternalMessages type)
  {
    return hasMessages(type.ordinal());
  }  

  /**
  * removes queued messages with given type from this handler.
  *
  * @param type The given type
  *
  */
  protected void removeMessages(MessageTypes.InternalMessages type)
  {
    removeMessages(type.ordinal());
  }

  /**
  * Sends a message with the given type
  *
  * @param type The given type
  *
  */
  protected void sendMessage(MessageTypes.InternalMessages type)
  {
    sendMessage(type, null);
  }

  /**
  * Sends a message with the given type and bundle.
  *
  * @param type The given type
  * @param bundle The given bundle
  *
  */
  protected void sendMessage(MessageTypes.InternalMessages type, Bundle bundle)
  {
    // A delay of zero queues the message behind anything already pending rather than handling it
    // at once.
    sendMessageDelayed(type, bundle, 0);
  }

  /**
  * Sends a message with the given type and delay.
  *
  * @param type The given type
  * @param delay Delay in milliseconds before the message is delivered.
  *
  */
  protected void sendMessageDelayed(MessageTypes.InternalMessages type, long delay)
  {
    sendMessageDelayed(type, null, delay);
  }

  /**
  * Sends a message with the given type and delay, and with a bundle.
  *
  * @param type The given type
  * @param bundle The given bundle
  * @param delay Delay in milliseconds before the message is delivered. 
  *
  */
  protected void sendMessageDelayed(MessageTypes.InternalMessages type,
      Bundle bundle, long delay)
  {
    Message message = new Message();
    // The enum ordinal is the message code, so hasMessages and removeMessages by type match only
    // messages sent through these helpers.
    message.what = type.ordinal();
    // A null bundle is allowed here; the receiver then gets an empty data bundle from getData.
    message.setData(bundle);
    sendMessageDelayed(message, delay);
  }

  /**
  * Creates an {@link Intent}, sets the action, and adds a bundle of extras.
  *
  * @param type The given type
  * @param bundle The given bundle
  * @return an intent containing bundled messages.
  *
  */
  private Intent getBroadcastMessage(MessageTypes.InternalMessages type, Bundle bundle)
  {
    Intent message = new Intent();
    message.setAction(MessageTypes.InternalMessages.getAction(type));
    // With no bundle the intent carries only the action.
    if (bundle != null)
    {
      message.putExtras(bundle);
    }
    return (message);
  }

  /**
  * Broadcasts this message.
  *
  * @param type The given type
  * @param bundle The given bundle
  *
  */
  protected void sendBroadcast(MessageTypes.InternalMessages type, Bundle bundle)
  {
    // Goes out through the application context, so it does not depend on the service still
    // existing.
    ApplicationInstance.getContext().sendBroadcast(getBroadcastMessage(type, bundle));
  }

  /**
  * Broadcasts this message.
  *
  * @param type The given type
  *
  */
  protected void sendBroadcast(MessageTypes.InternalMessages type)
  {
    sendBroadcast(type, null);
  }

  /**
  * Converts and internal message to an enum value.
  *
  * @param message The given message
  * @return value of the converted enum.
  *
  */
  public static MessageTypes.InternalMessages getInternalMessage(Message message)
  {
    // Message codes are enum ordinals, so this reverses line 151; a what value outside the enum
    // range throws ArrayIndexOutOfBoundsException, and reordering the enum changes every code.
    return MessageTypes.InternalMessages.values()[message.what];
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Messages still queued after the service is gone are dropped without being handled.
    ProcessingService processingService = mProcessingServiceWeakReference.get();
    // The service may already have been collected
    if (processingService != null)
    {
      processingService.handleMessage(message);
    }
  }
}
