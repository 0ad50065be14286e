/*
 * The two layout kinds an ad view can take: a square pad or a banner.
 */
package com.renvozo.ad;

public enum AdViewType {
    TYPE_SQUARE_PAD, TYPE_BANNER
}
