/*
 * Holds the app type that AdManager sends as the apptype field when it fetches the regional ad
 * list.
 */
package com.renvozo.ad;

public class AdConstants {
    public static int appType = 0;
}
