// Stand-in for the AppLovin SDK (see AppLovinSdk): takes the privacy settings; nothing here reads them.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }
}
