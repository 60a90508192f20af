/*
 * Event for an operator coverage error. The constructor keeps the coverage response in a final
 * field and does not post it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;

public class EVENT_GET_CAB_X_OPERATOR_COVERAGE_ERROR {

    private final GetCabXOperatorCoverage mCabXOperatorResponse;

    public EVENT_GET_CAB_X_OPERATOR_COVERAGE_ERROR(GetCabXOperatorCoverage cabXOperatorResponse) {
            mCabXOperatorResponse = cabXOperatorResponse;
    }
}
