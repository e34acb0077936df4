/*
 * Static settings shared app-wide: a base URL and an app key code.
 */
package com.rendaza.milangames.Utility;

public class AppConstent {
    /**
     * These fields are not final, so any code can reassign them for the whole app.
     */
    public static String baseUrl="https://backend.example/app/";
    public static String APPKeyCode="all";
}
