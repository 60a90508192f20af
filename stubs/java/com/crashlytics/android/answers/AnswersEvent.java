// Stand-in for the common part of the com.crashlytics.android.answers events (Fabric is not
// available here): the attributes put on an event, kept in order so Answers can log them.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    final Map<String, Object> mAttributes = new LinkedHashMap<>();

    @Override
    public String toString() {
        return getClass().getSimpleName() + mAttributes;
    }
}
