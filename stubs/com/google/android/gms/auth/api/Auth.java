// Stand-in for Google Sign-In: nobody is signed in, so signing out succeeds at once.
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        public PendingSignOut signOut(GoogleApiClient client) {
            return new PendingSignOut();
        }
    }

    public static final class PendingSignOut {
        public void setResultCallback(ResultCallback<Status> callback) {
            callback.onResult(Status.RESULT_SUCCESS);
        }
    }
}
