/*
 * String constants that name kinds of error, from a generic error to an unknown one. They are not
 * final, so code can reassign them.
 */
package com.renvozo.net;

public class ErrorCodes {
    public static String ERROR="error";
    public static String ERROR_HTTP_PROTOCOL="error_http_protocol";
    public static String ERROR_NET="error_net";
    public static String ERROR_SERVER="error_server";
    public static String ERROR_TIMEOUT="error_timeout";
    public static String ERROR_PIC_NOT_FOUND="error_picNotFound";
    public static String ERROR_UNWRITEABLE="error_unwriteable";
    public static String ERROR_INDEX_ILLEGAL="error_indexIllegal";
    public static String ERROR_UNKNOWN="error_unknow";
}
