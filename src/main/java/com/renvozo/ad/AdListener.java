/*
 * Receives ad load results: -1 offline, 0 non-200, 1 with parsed ad.
 */
package com.renvozo.ad;

public interface AdListener{
	public void onAdResult(int result, AdData ad);
}
