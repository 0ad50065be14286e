/*
 * Marks an ad image that could not be found in the cache or downloaded; AdLoadThread reports it as
 * message 105.
 */
package com.renvozo.ad;

class AdImageException extends Exception {
    final AdManager manager;

    public AdImageException(AdManager manager, String errorMessage) {
        super(errorMessage);
        this.manager = manager;
    }
}
