/*
 * Keeps one lazily created SystemProfile that caches the operator coverage area in a Guava
 * LoadingCache. A miss loads the value saved in Prefs and also asks the service for fresh
 * coverage. saveAgentCoverageArea stores a new value in both Prefs and the cache, so later lookups
 * return it without loading. Entries refresh when requested five minutes after being written and
 * are dropped after ten minutes without access.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class SystemProfile
{
    private static SystemProfile mSystemProfile;

    private static final int ELEMENT_CLEANUP_AFTER_LAST_ACCESS_MINUTES = 10;//Determines the thread safe maximum duration an entry has been inactive before it is automatically deleted.
    private static final int ELEMENT_REFRESH_REQUEST_INTERVAL_MINUTES = 5;//Specifies that each entry should be automatically refreshed if a request is received for it after the entry has been in the cache for at least the prescribed duration.

    private static final String CAB_X_OPERATOR_COVERAGE = "CAB_X_OPERATOR_COVERAGE";

    /**
     * Only CAB_X_OPERATOR_COVERAGE has a loading rule; any other key loads nothing and fails.
     */
    private LoadingCache<String,Object> mCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(ELEMENT_REFRESH_REQUEST_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .expireAfterAccess (ELEMENT_CLEANUP_AFTER_LAST_ACCESS_MINUTES, TimeUnit.MINUTES)
            .build(new CacheLoader<String, Object>()
                    {
                        @Override
                        public Object load(String key) throws Exception
                        {
                            Debug.info("This key isnt in cache try and load... " + key);

                            Object value = null;

                            switch (key)
                            {
                                case CAB_X_OPERATOR_COVERAGE:
                                {
                                    value = SystemProfile.loadAgentCoverageArea();

                                    // The service request goes out on every load, whether or not
                                    // Prefs held a value, and the loader does not wait for its
                                    // reply.
                                    ServiceAPI.sendGetCabXOperatorCoverage();

                                    break;//definately not going to get the new operator here, re-request and perform this check again when a response is received.
                                }
                                default:
                                {
                                    break;
                                }
                            }

                            // A LoadingCache loader may not return null, so a missing value
                            // becomes an exception. get then throws ExecutionException, and
                            // getCabXOperatorCoverage returns null.
                            if (value == null)
                            {
                                throw new Exception("TEST");
                            }

                            return value;
                        }
                    });

    /**
     * Writes to Prefs first and then to the cache, so the stored copy outlives cache expiry and
     * the next load finds it.
     */
    public void saveAgentCoverageArea(GetCabXOperatorCoverage cabXArea)
    {
        Debug.info();

        Prefs.getInstance(ApplicationInstance.getContext()).saveCabXOperatorCoverage(cabXArea);

        setCabXOperatorCoverage(cabXArea);
    }

    private static GetCabXOperatorCoverage loadAgentCoverageArea()
    {
        Debug.info();

        return Prefs.getInstance(ApplicationInstance.getContext()).loadCabXOperatorCoverage();
    }

    public static SystemProfile getInstance()
    {
        if (mSystemProfile == null)
        {
            mSystemProfile = new SystemProfile();
        }

        return mSystemProfile;
    }

    public GetCabXOperatorCoverage getCabXOperatorCoverage()
    {
        Debug.info();

        GetCabXOperatorCoverage value = null;

        try
        {
            // On a miss or an expired entry this runs the loader above. On failure the stack trace
            // is printed and null is returned, so callers must handle null.
            value = (GetCabXOperatorCoverage)mCache.get(CAB_X_OPERATOR_COVERAGE);
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    public void setCabXOperatorCoverage(GetCabXOperatorCoverage value)
    {
        Debug.info();

        mCache.put(CAB_X_OPERATOR_COVERAGE, value);
    }
}
