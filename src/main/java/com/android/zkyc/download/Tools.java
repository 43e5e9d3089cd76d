/*
 * Static helpers for the download code: byte-to-string and byte-to-int readers, small string
 * utilities, current time, random numbers, XOR masking with cycling 128-entry tables, and Base64
 * decoding. The XOR routines change the given array in place. decryptFile picks its table from
 * ComicConfig.isEpub at call time. The drawing and timer methods have empty bodies.
 */
package com.android.zkyc.download;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.utils.ByteUtil;
import com.android.zkyc.utils.F;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class Tools {

	public static final int KEYSOFT1 = 100;
	public static final int KEYSOFT2 = 101;
	
	// 空实现
	public static void drawT(int colorNum, int value,int count, int type,int showtype, int steptonum) {
	}

	public static void stopT() {
	}

	public static boolean changeT(int colorNum, int value, int showtype) {
		return true;
	}
	
	public static void initCT(){
	}

	// 记录字符串型日志
	static boolean bEcho = true;

	public static void echo(String str) {
		if (bEcho) {
			System.out.println(str);
		}
	}

	/**
	 * 转换byte数组为字符串
	 * 
	 * @param b
	 *            byte数组
	 * @param pos
	 *            起始索引位置
	 * @param len
	 *            转换长度
	 * @return 返回转换的字符串，发生异常返回null
	 */
	public static String loadString(byte[] b, int pos, int len) {
		// A len of 0 means everything from pos to the end; any decoding error yields null.
		String s = null;
		try {
			if (len == 0)
				len = b.length - pos;
			s = new String(b, pos, len, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 取字节数组中number的长度
	 * 
	 * @param byteA
	 * @param pos
	 * @param len
	 * @param b
	 * 			true是习惯51模式，内存中存储是高字节存高地址 false或者ob调用是，则取高字节存低地址，
	 * 			如dta文件的偏移长度和相关的保存长度。
	 * @return
	 */
	public static int getLength(byte[] byteA, int pos, int len, boolean b) {
		// With b true the bytes are read little-endian (the byte at pos+k is shifted by 8k); with
		// b false, big-endian. Example: bytes 01 02 give 513 with b true and 258 with b false. len
		// must be at most 4 to fit an int.
		int intLen = 0;
		try {
			int bylen = 0;
			if (len == 0) {
				len = byteA.length - pos;
			}
			for (int i = 0; i < len; i++) {
				if (b) {
					if (byteA != null) {
						if (len > 2) {
							intLen |= (byteA[pos + len - 1 - i] & 0xFF) << 8 * (len - 1 - i);
						} else {
							bylen |= (byteA[pos + len - 1 - i] & 0xFF) << 8 * (len - 1 - i);
						}
					}

				} else {
					intLen |= (byteA[pos + i] & 0xFF) << 8 * (len - 1 - i);
				}
			}
			// With b true and len up to 2 the value is built in bylen; a zero there leaves intLen
			// at 0, which is the same value.
			if (bylen != 0) {
				intLen = bylen;
			}
		} catch (Exception ex) {
			F.outD(ex);
		}
		return intLen;
	}

	/**
	 * 取字符串中的指定过滤串之间的字符串
	 * 
	 * @param str
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static String getString(String str, String str1, String str2) {
		String str3 = null;
		// Returns the text between the first str1 and the next str2 after it, or null if either is
		// missing; "a[b]c" with "[" and "]" gives "b".
		if (str.indexOf(str1) != -1 && str.indexOf(str2, str.indexOf(str1) + str1.length()) != -1)
			str3 = str.substring(str.indexOf(str1) + str1.length(), str.indexOf(str2, str.indexOf(str1) + str1.length()));
		return str3;
	}

	/**
	 * 截取字符串的头或者尾，即如果是开始就保留后面的，如果是结束就留词语前面的
	 * 
	 * @param str
	 * @param str1
	 * @return
	 */
	public static String shortString(String str, String str1, boolean bIn) {
		// bIn true keeps the text after str1, and false keeps it starting at str1; if str1 is
		// absent the input comes back unchanged.
		if (str.indexOf(str1) != -1) {
			if (bIn) {
				str = str.substring(str.indexOf(str1) + str1.length());
			} else {
				str = str.substring(str.indexOf(str1));
			}
		}
		return str;
	}

	/**
	 * 把一个字符串中的第二个字符串全部替换成第三个字符串
	 * 
	 * @param allstr
	 * @param replstr1
	 * @param replstr2
	 * @return
	 */
	public static String replace(String allstr, String replstr1, String replstr2) {

		int from = 0;
		while (allstr.indexOf(replstr1, from) != -1) {
			from = allstr.indexOf(replstr1, from);
			allstr = allstr.substring(0, from) + replstr2
					+ allstr.substring(from + replstr1.length());
			// Moving past the inserted text keeps the scan from matching inside the replacement,
			// so replacing "a" with "aa" still terminates.
			from += replstr2.length();
		}
		return allstr;
	}

	/**
	 * 做分解字符串缓冲
	 * 
	 * @param str
	 *            要分断的字符串
	 * @param t
	 *            分解符（sp）
	 * @return 分断后的字符串集合，如果没有可以分断的符号，则返回第一个元素为原串的集合
	 */
	public static String[] split(String str, String t) {
		Vector InfoLines = new Vector();
		// The last piece is always appended, so the result has at least one element: "a,b," split
		// on "," gives "a", "b" and "".
		while (str.indexOf(t) != -1) {
			InfoLines.addElement(str.substring(0, str.indexOf(t)));
			str = shortString(str, t, true);
		}
		InfoLines.addElement(str);
		if (InfoLines.size() > 0) {
			String[] strs = new String[InfoLines.size()];
			for (int i = 0; i < InfoLines.size(); i++) {
				strs[i] = (String) InfoLines.elementAt(i);
			}
			return strs;
		} else {
			return null;
		}
	}

	/**
	 * 取得时间 年月日时分秒
	 * 
	 * @return int[] 0是年，1是月，2是日，3是小时，4是分钟，5是秒
	 */
	public static int[] getTime() {
		int[] tm = new int[6];
		Calendar cld = Calendar.getInstance();
		tm[0] = cld.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1.
		tm[1] = cld.get(Calendar.MONTH) + 1;
		tm[2] = cld.get(Calendar.DATE);
		tm[3] = cld.get(Calendar.HOUR_OF_DAY);
		tm[4] = cld.get(Calendar.MINUTE);
		tm[5] = cld.get(Calendar.SECOND);
		return tm;
	}

	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * 取得随机数
	 * 
	 * @return
	 */
	public static int rand(int maxvalue) {
		// The shift pair clears the sign bit, so the remainder lies from 0 to maxvalue-1; maxvalue
		// must be positive.
		return ((random.nextInt() << 1) >>> 1) % maxvalue;
	}

	/*
	 * 以下是加密相关的函数
	 */
	public static byte[] cryptFile(byte[] b) {
		// XOR is its own inverse, so masking and unmasking share one routine.
		return decryptFile(b);
	}

	public static byte[] decryptFile(byte[] b) {
		byte[] r = null;
		try {
			r = b;
			int j = 0;
			for (int i = 0; i < r.length; i++) {
				// The table index cycles from 0 to 127, so each table needs at least 128 entries.
				if (ComicConfig.isEpub) {
					r[i] = (byte) (r[i] ^ (ByteUtil.CRYPT_FACTOR_EPUB[j]));
				} else {
					r[i] = (byte) (r[i] ^ (ByteUtil.CRYPT_FACTOR_CMMH[j]));
				}
				if (++j > 127) {
					j = 0;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			r = null;
		}
		return r;
	}

	public static byte[] decryptDQTFile(byte[] b) {
		byte[] r = null;
		try {
			r = b;
			int j = 0;
			for (int i = 0; i < r.length; i++) {
				// Same cycling as decryptFile, but with one fixed table whatever
				// ComicConfig.isEpub holds.
				r[i] = (byte) (r[i] ^ ByteUtil.CRYPT_FACTOR1[j]);
				if (++j > 127) {
					j = 0;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			r = null;
		}
		return r;
	}

	/**
	 * Base64 解码
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decode(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
			bos = null;
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	private static void decode(String s, OutputStream os) throws IOException {
		int i = 0;

		int len = s.length();

		while (true) {
			// Characters at or below space are skipped only between four-character groups; a group
			// with fewer than four characters left throws StringIndexOutOfBoundsException.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Packs four 6-bit values into 24 bits. Example: "TQ==" gives 19 and 16, so the first
			// byte is 77, and the '=' at i+2 stops output after it.
			int tri = (decode(s.charAt(i)) << 18) + (decode(s.charAt(i + 1)) << 12) + (decode(s.charAt(i + 2)) << 6)
					+ (decode(s.charAt(i + 3)));

			os.write((tri >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);

			i += 4;
		}
	}

	private static int decode(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		else if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		else if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		else
			switch (c) {
			case '+':
				return 62;
			case '/':
				return 63;
			// Padding maps to 0 so it adds no bits; any other symbol outside the alphabet throws.
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
	}

}
