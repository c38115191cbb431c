/*
 * Operation codes for the message protocol: single char internal codes, and two character
 * prefixes, a letter then a colon, for incoming and outgoing messages. Credential, user data and
 * product activation prefixes come in pairs that differ only in case, for example outgoing B: and
 * incoming b:. Some values repeat across constants, so a prefix read alone does not always
 * identify one constant; its direction must be known too.
 */
package de.eq3.max.al.core;

public interface IOperationCodes {

    // internal operation codes:
    public static final char DEVICE_LIST = 'L';
    public static final char CONFIGURATION = 'C';

    public static final char METADATA = 'M';
    public static final char SET_CREDENTIALS = 'B';
    public static final char GET_CREDENTIALS = 'G';
    public static final char SET_REMOTEACCESS = 'J';
    public static final char SET_USER_DATA = 'P';
    public static final char GET_USER_DATA = 'O';
    public static final char CHECK_PRODUCT_ACTIVATION = 'V';
    public static final char ACTIVATE_PRODUCT = 'W';

    // incoming external operation codes:
    public static final String INCOMING_HELLO = "H:";
    public static final String INCOMING_NTP_SERVER = "F:";
    public static final String INCOMING_DEVICE_LIST = "L:";
    public static final String INCOMING_CONFIGURATION = "C:";
    public static final String INCOMING_METADATA = "M:";
    public static final String INCOMING_NEW_DEVICE = "N:";
    public static final String INCOMING_ACKNOWLEDGE = "A:";
    public static final String INCOMING_ENCRYPTION = "E:";
    public static final String INCOMING_DECRYPTION = "D:";
    public static final String INCOMING_SET_CREDENTIALS = "b:";
    public static final String INCOMING_GET_CREDENTIALS = "g:";
    public static final String INCOMING_SET_REMOTEACCESS = "j:";
    public static final String INCOMING_SET_USER_DATA = "p:";
    public static final String INCOMING_GET_USER_DATA = "o:";
    public static final String INCOMING_CHECK_PRODUCT_ACTIVATION = "v:";
    public static final String INCOMING_ACTIVATE_PRODUCT = "w:";
    public static final String INCOMING_SEND_DEVICE_CMD = "S:";

    // outgoing external operation codes:
    public static final String OUTGOING_URL = "u:";
    public static final String OUTGOING_INTERVAL = "i:";
    public static final String OUTGOING_SEND = "s:";
    public static final String OUTGOING_METADATA = "m:";
    public static final String OUTGOING_INCLUSION_MODE = "n:";
    public static final String OUTGOING_CANCEL_INCLUSION_MODE = "x:";
    /**
     * Same value g: as INCOMING_GET_CREDENTIALS; only the direction tells them apart.
     */
    public static final String OUTGOING_MORE_DATA = "g:";
    public static final String OUTGOING_QUIT = "q:";
    public static final String OUTGOING_ENCRYPTION = "e:";
    public static final String OUTGOING_DECRYPTION = "d:";
    public static final String OUTGOING_SET_CREDENTIALS = "B:";
    public static final String OUTGOING_GET_CREDENTIALS = "G:";
    public static final String OUTGOING_SET_REMOTEACCESS = "J:";
    public static final String OUTGOING_SET_USER_DATA = "P:";
    public static final String OUTGOING_GET_USER_DATA = "O:";
    public static final String OUTGOING_CHECK_PRODUCT_ACTIVATION = "V:";
    public static final String OUTGOING_ACTIVATE_PRODUCT = "W:";

    /**
     * Shares s: with OUTGOING_SEND, and OUTGOING_SET_URL below shares u: with OUTGOING_URL.
     */
    public static final String OUTGOING_SEND_DEVICE_CMD = "s:";

    public static final String OUTGOING_RESET = "a:";
    public static final String OUTGOING_RESET_ERROR = "r:";
    public static final String OUTGOING_DELETE_DEVICES = "t:";
    /**
     * The w: here and the v: of OUTGOING_TIME_CONFIG equal the incoming product activation
     * prefixes.
     */
    public static final String OUTGOING_SET_PUSHBUTTON_CONFIG = "w:";
    public static final String OUTGOING_GET_DEVICE_LIST = "l:";
    public static final String OUTGOING_SET_URL = "u:";
    public static final String OUTGOING_GET_CONFIGURATION = "c:";
    public static final String OUTGOING_TIME_CONFIG = "v:";
    public static final String OUTGOING_NTP_SERVER = "f:";
    public static final String OUTGOING_SEND_WAKEUP = "z:";
}
