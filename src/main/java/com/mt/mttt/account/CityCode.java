/*
 * Province and city ids from a city lookup; -1 in either means not found.
 */
package com.mt.mttt.account;

class CityCode {
    final UserAccountManager owner;
    public int cityId;
    public int provinceId;

    CityCode(UserAccountManager owner) {
        this.owner = owner;
        this.provinceId = -1;
        this.cityId = -1;
    }
}
