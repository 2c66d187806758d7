// Stand-in for the Facebook login SDK: the handler of login results, which never come here.
package com.facebook;

public final class CallbackManager {
    private CallbackManager() {
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
