package com.almetor.eposdashboard.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Gets this device's FCM token and hands it to the one registered listener.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Only one listener is held, and setting a new one replaces the old one.
     */
    private static TokenReceiveListener tokenReceiveListener;

    public static void setTokenReceiveListener(TokenReceiveListener listener) {
        tokenReceiveListener = listener;
    }

    /**
     * Asks for the token now; the listener receives it.
     */
    public static void createInstance() {
        // This is a plain object, not a service started by the system. It exists only to run the
        // token lookup now.
        new MyFirebaseInstanceIDService().onTokenRefresh();
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token exists. Then the listener is not called, and a
        // later onTokenRefresh from the system delivers the token.
        if (tokenReceiveListener != null && token != null) {
            tokenReceiveListener.onTokenReceive(token);
        }
    }

    public interface TokenReceiveListener {
        void onTokenReceive(String token);
    }
}
