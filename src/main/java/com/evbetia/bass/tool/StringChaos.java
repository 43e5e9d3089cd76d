/*
 * Scrambles strings in a way that can be reversed. getChaos XORs the string's bytes with the
 * repeating eight-byte CHAOS key, Base64-encodes the result, then URL-encodes that text. getString
 * undoes these steps in reverse order.
 */
package com.evbetia.bass.tool;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringChaos {
	
	private static final byte[] CHAOS={
		0x5a, 0x3c, 0x71, 0x0e, 0x27, 0x49, 0x62, 0x13
	};
	
	private static final String utf = "utf-8";
	
	public static String getChaos(String str) {
		byte buf1[] = str.getBytes();
		int j = 0;
		for(int i=0; i<buf1.length; i++) {
			buf1[i] ^= CHAOS[j];
			// The key index wraps after the eighth byte, so input byte 8 is XORed with key byte 0
			// again.
			if(++j >= CHAOS.length) {
				j = 0;
			}
		}
		String chaos = Base64.encode(buf1);
		try {
			chaos = URLEncoder.encode(chaos, utf);
		}
		catch (Exception e) {
		}
		return chaos;
	}
	
	public static String getString(String chaos) {
		try {
			chaos = URLDecoder.decode(chaos, utf);
		}
		catch (Exception e) {
		}
		byte buf1[] = Base64.decode(chaos);
		int j = 0;
		for(int i=0; i<buf1.length; i++) {
			buf1[i] ^= CHAOS[j];
			if(++j >= CHAOS.length) {
				j = 0;
			}
		}
		String str = new String(buf1);
		return str;
	}

}
