/*
 * Names the one array constant, gender, with identifier 0x7f070000.
 */
package com.mt.mttt;

public final class R$array {
	public static final int gender = 0x7f070000;
}
