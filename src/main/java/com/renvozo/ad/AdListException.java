/*
 * Marks a missing or empty ad list at draw time; AdLoadThread turns it into message 104, which
 * reaches the listener as onNoAd.
 */
package com.renvozo.ad;

class AdListException extends Exception {
    final AdManager manager;

    public AdListException(AdManager manager, String errorMessage) {
        super(errorMessage);
        this.manager = manager;
    }
}
