package com.rendaza.milangames.Utility;

import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {
    /** The locale the resources are shown in. */
    public static Locale getLocale(Resources resources) {
        // The first entry of the configuration's locale list.
        return resources.getConfiguration().getLocales().get(0);
    }
}
