/*
 * Holds the string codes that name error categories; the fields are static but not final, so any
 * code can read or reassign them.
 */
package com.renvozo.net;

public class ErrorType {
	public static String error = "error";
	public static String errorHttpProtocol = "error_http_protocol";
	public static String errorNet = "error_net";
	public static String errorServer = "error_server";
	public static String errorTimeout = "error_timeout";
	public static String errorPicNotFound = "error_picNotFound";
	public static String errorUnwriteable = "error_unwriteable";
	public static String errorIndexIllegal = "error_indexIllegal";
	public static String errorUnknown = "error_unknow";
}
