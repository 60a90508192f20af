// Stand-in for com.crashlytics.android.answers.CustomEvent (Fabric is not available here): a named
// event with text or number attributes, logged by Answers.logCustom.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {

    private final String mEventName;

    public CustomEvent(String eventName) {
        mEventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        mAttributes.put(key, value);
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        mAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return mEventName + " " + super.toString();
    }
}
