/*
 * Otto Bus that moves registration and event delivery onto the main looper. register queues a
 * Runnable in pendingRegistrations and posts it; unregister cancels a registration that is still
 * pending instead of calling the real unregister, so calling register then unregister before the
 * main thread runs leaves nothing registered. registerNow and unregisterNow skip the queue and act
 * on the calling thread. post and postDelayed always go through the handler, so even a call from
 * the main thread delivers later, not inline.
 */
package com.ralvirex.premiumapp3.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.IdentityHashMap;
import java.util.Map;

import com.ralvirex.premiumapp3.debug.Debug;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/*
 *  Bus that performs registration and event delivery on the main thread.
 */
public class MainThreadBus extends Bus
{

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by object identity, so two subscribers that are equal by equals() still get separate
     * pending entries.
     */
    private final Map<Object, Runnable> pendingRegistrations = new IdentityHashMap<Object, Runnable>();

    public MainThreadBus(ThreadEnforcer enforcer)
    {
        super(enforcer);
    }

	public void registerNow(Object object)
	{
		Debug.info("registering -> " +object.getClass().getName());
		super.register(object);
	}

	public void unregisterNow(Object object)
	{
		Debug.info("unregistering -> " + object.getClass().getName());
		super.unregister(object);
	}

    public void register(final Object object, final Runnable afterRegister)
    {
        Runnable registration = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (pendingRegistrations)
                {
                    // Removing the entry under the lock makes each pending registration run at
                    // most once, and skips it if unregister already cancelled it.
                    if (pendingRegistrations.remove(object) == null)
                    {
                        return;
                    }
                    MainThreadBus.super.register(object);
                }
                // afterRegister runs outside the lock, and only when this Runnable actually
                // performed the registration.
                if (afterRegister != null)
                {
                   afterRegister.run();
                }
            }
        };
        synchronized (pendingRegistrations)
        {
            // A second register of the same object before the first runs replaces this entry.
            // Whichever Runnable runs first removes the entry and registers, and the other one
            // finds it gone and returns.
            pendingRegistrations.put(object, registration);
        }
        handler.post(registration);
    }

    @Override
    public void unregister(final Object object)
    {
        synchronized (pendingRegistrations)
        {
            Runnable pending = pendingRegistrations.remove(object);
            if (pending != null)
            {
                handler.removeCallbacks(pending);
                return;
            }
        }
        // Reached only when no registration is pending, meaning the object was registered or was
        // never queued.
        super.unregister(object);
    }

    @Override
    public void register(final Object object)
    {
        register(object, null);

    }


    @Override
    public void post(final Object object)
    {
        Debug.info("Bus Broadcast EVENT Received Type : " + object.getClass().getSimpleName());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainThreadBus.super.post(object);
            }
        });
    }

    public void postDelayed(final Object object, long delayInMillis)
    {
        Debug.info("Bus Broadcast EVENT Received Type : " + object.getClass().getSimpleName());
        handler.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                       MainThreadBus.super.post(object);
                    }
                }
                , delayInMillis
        );
    }
}
