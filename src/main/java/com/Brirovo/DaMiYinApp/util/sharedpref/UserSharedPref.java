/*
 * Caches the logged-in user's fields as strings, and one boolean, in the private "user_info"
 * preferences file. Every getter and setter goes through the get/put helpers or sp(), so each call
 * reopens the file. The role and certification checks are built on top of getUserType and
 * getStatus.
 */
package com.Brirovo.DaMiYinApp.util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.Brirovo.DaMiYinApp.base.AppParams;
import com.Brirovo.DaMiYinApp.module.user.UserType;

/** The logged-in user's cached data. Reads the preferences of the current AppParams.context on each call. */
public class UserSharedPref {
    private static final String NAME = "user_info";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_STATUS = "status";
    private static final String KEY_NATURE_REG = "nature_reg";
    private static final String KEY_ACCOUNT_NAME = "account_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MOBILE_PHONE = "mobile_phone";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_OFFER_PRICE_SHARE_NAME = "offer_price_share_name";

    private static final UserSharedPref sInstance = new UserSharedPref();

    public static UserSharedPref getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return AppParams.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every string getter passes a non-null default. This means a missing key never yields null,
     * and that includes a key cleared by putting null, which Android treats as a remove.
     */
    private String get(String key, String def) {
        return sp().getString(key, def);
    }

    private void put(String key, String value) {
        // apply() makes the new value visible to the next get immediately and writes it to disk
        // asynchronously.
        sp().edit().putString(key, value).apply();
    }

    /** UserType code, never null ("" when unknown). */
    public String getUserType() {
        return get(KEY_USER_TYPE, "");
    }

    public void setUserType(String userType) {
        put(KEY_USER_TYPE, userType);
    }

    /** Certification status: "0" none (default), "1" passed, "2" pending, "3" rejected. */
    public String getStatus() {
        // The default is "0", so a user with no saved status counts as never certified.
        return get(KEY_STATUS, "0");
    }

    public void setStatus(String status) {
        put(KEY_STATUS, status);
    }

    public boolean isSupplier() {
        // The constant is the receiver of equals, so the stored code is compared exactly, case
        // included. An empty code matches no role.
        return UserType.Supplier.equals(getUserType());
    }

    public boolean isQualityBroker() {
        return UserType.QualityBroker.equals(getUserType());
    }

    public boolean isSalesman() {
        return UserType.SalesmanAgent.equals(getUserType());
    }

    public boolean isAcStatusPass() {
        return "1".equals(getStatus());
    }

    public boolean isAcStatusNeverCertified() {
        String status = getStatus();
        // An empty string is treated the same as "0". For example, after setStatus(""), this
        // returns true and isAcStatusPass returns false.
        return status.isEmpty() || "0".equals(status);
    }

    public boolean isNatureReg() {
        return sp().getBoolean(KEY_NATURE_REG, false);
    }

    public void setNatureReg(boolean natureReg) {
        sp().edit().putBoolean(KEY_NATURE_REG, natureReg).apply();
    }

    /** The login account (the phone number), never null. */
    public String getAccountName() {
        return get(KEY_ACCOUNT_NAME, "");
    }

    public void setAccountName(String accountName) {
        put(KEY_ACCOUNT_NAME, accountName);
    }

    /** MD5 of the password, for a silent re-login. */
    public void setPassword(String password) {
        // The value is stored exactly as given and is not hashed here, so callers must pass the
        // already-hashed string.
        put(KEY_PASSWORD, password);
    }

    public String getMobilePhone() {
        return get(KEY_MOBILE_PHONE, "");
    }

    public void setMobilePhone(String mobilePhone) {
        put(KEY_MOBILE_PHONE, mobilePhone);
    }

    public String getUserId() {
        return get(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getOfferPriceShareName() {
        return get(KEY_OFFER_PRICE_SHARE_NAME, "");
    }

    public void setOfferPriceShareName(String name) {
        put(KEY_OFFER_PRICE_SHARE_NAME, name);
    }
}
