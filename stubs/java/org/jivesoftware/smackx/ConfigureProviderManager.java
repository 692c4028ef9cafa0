package org.jivesoftware.smackx;

import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Stand-in for the Android Smack port's ConfigureProviderManager, which registers the extension parsers by code
 * because Android does not read META-INF/smack.providers. Plain Smack 3.2.1 reads every META-INF/smack.providers
 * on the class path (smackx's and the app's own) when the ProviderManager is first used, so this only makes
 * sure that has happened.
 */
public class ConfigureProviderManager {

    private ConfigureProviderManager() {
    }

    public static void configureProviderManager() {
        ProviderManager.getInstance();
    }
}
