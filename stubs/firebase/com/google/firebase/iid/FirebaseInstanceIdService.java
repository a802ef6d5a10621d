// Stand-in for Firebase's FirebaseInstanceIdService (the Firebase SDK is not served here): the
// service whose onTokenRefresh is called when the instance's token is made.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
