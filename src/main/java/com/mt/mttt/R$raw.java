/*
 * Gives the one raw resource, addmaterialsound, the identifier 0x7f050000.
 */
package com.mt.mttt;

public final class R$raw {

	public static final int addmaterialsound=0x7f050000;
}
