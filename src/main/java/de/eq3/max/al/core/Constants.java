/*
 * Shared constants: map keys for cube state, room and device data, page names, login callback
 * query strings, session and cookie names, and admin UI visibility values. As interface fields
 * they are implicitly public static final, so any class can read them by name without an instance.
 */
package de.eq3.max.al.core;

public interface Constants {

    // MaxCubeState
    public static final String MAXCUBESTATE_ROOMS = "rooms";
    public static final String MAXCUBESTATE_DAYLIGHTSAVING = "daylightSaving";

    // Room
    public static final String ROOM_ID = "id";
    public static final String ROOM_NAME = "name";
    public static final String ROOM_MASTER_DEVICE_RADIO_ADDRESS = "masterDeviceRadioAddress";

    // MaxCubeState
    public static final String MAXCUBESTATE_DEVICES = "devicesNotAssociated";

    // Device
    public static final String DEVICE_DEVICE_TYPE = "deviceType";
    public static final String DEVICE_NUMERIC_DEVICE_TYPE = "numericDeviceType";
    public static final String DEVICE_RADIO_ADDRESS = "radioAddress";
    public static final String DEVICE_SERIAL_NUMBER = "serialNumber";
    public static final String DEVICE_NAME = "name";
    public static final String DEVICE_ROOM_ID = "roomId";

    // IRoomIdentificationManager

    public static final int NO_NEW_ROOM_ID = 99;

    /**
     * Desktop and mobile front end pages, with their matching login pages below.
     */
    public static final String NORMAL_VERSION = "index.html";
    public static final String MOBILE_VERSION = "mobile.html";

    public static final String NORMAL_LOGIN_PAGE = "login.jsp";
    public static final String MOBILE_LOGIN_PAGE = "mobileLogin.jsp";

    /**
     * Four distinct consecutive values from 0 to 3, one per credential item.
     */
    public static final int CREDENTIALS_USER = 0;
    public static final int CREDENTIALS_KEY = 1;
    public static final int CREDENTIALS_MOBILE = 2;
    public static final int CREDENTIALS_COOKIE = 3;

    public static final String COOKIE_ENABLED = "on";
    public static final String MOBILE_DEVICE = "true";

    /**
     * Each starts with ? so it can follow a page URL as a query string whose callback value is
     * wrapped in @@ markers.
     */
    public static final String COMMON_LOGIN_FAILURE = "?callback=@@error@@";
    public static final String TOO_MANY_ILLEGAL_LOGINS = "?callback=@@tooManyAttempts@@";
    public static final String REMOTE_LOGIN_DISABLED = "?callback=@@remoteAccessDenied@@";

    public static final String SSO_REMOTE_ACCESS_KEY = "remoteAuthc";
    public static final String SSO_LAST_VALIDATION = "ssoLastValidation";

    public static final String ALGORITHM = "SHA1PRNG";
    public static final String REMEMBER_LOGIN_COOKIE = "rememberMaxLogin";
    public static final String REMEMBER_MOBILE_COOKIE = "rememberMaxMobile";

    public static final int COOKIE_AGE_DAYS = 7;
    public static final int COOKIE_EXPIRED = 0;

    /**
     * Three distinct values, all, remote and lookup, for the admin UI visibility setting.
     */
    public static final String ALL_ADMIN_UI_VISIBLE = "all";
    public static final String REMOTE_ADMIN_UI_VISIBLE = "remote";
    public static final String LOOKUP_ADMIN_UI_VISIBLE = "lookup";
}
