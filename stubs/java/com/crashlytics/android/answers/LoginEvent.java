// Stand-in for com.crashlytics.android.answers.LoginEvent (Fabric is not available here): the
// login method and outcome, logged by Answers.logLogin.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent {

    public LoginEvent putMethod(String method) {
        mAttributes.put("method", method);
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        mAttributes.put("success", success);
        return this;
    }
}
