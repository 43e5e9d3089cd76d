/*
 * Static user id and token shared by all code; both start null.
 */
package com.minolio.ppg_696_282372;

public class UserInfo {
	public static String userId;
	public static String token;
}
