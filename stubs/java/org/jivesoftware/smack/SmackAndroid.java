package org.jivesoftware.smack;

import android.content.Context;

import org.jivesoftware.smackx.ConfigureProviderManager;

/**
 * Stand-in for the Android Smack port's SmackAndroid: sets Smack up for use in an app (the providers, and the
 * reconnection manager that is attached to every new connection).
 */
public class SmackAndroid {

    private static SmackAndroid instance;

    private SmackAndroid() {
        ConfigureProviderManager.configureProviderManager();
        // reading the flag runs ReconnectionManager's static set-up
        ReconnectionManager.connectingFlag.get();
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
