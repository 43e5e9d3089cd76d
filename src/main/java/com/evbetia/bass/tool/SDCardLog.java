/*
 * Buffers timestamped log lines and stack traces in memory and appends them to one log file under
 * FilePath.getLogPath(), named from the current date and the package name. The first out call sets
 * things up: it creates the directory and file, deletes files there older than seven days, and
 * allocates the shared StringBuilder. Entries collect in that builder until it passes MAX_SIZE
 * characters; then flush appends the whole buffer to the file and empties it. Entries still in the
 * buffer reach the file only after a later flush. setPackageName changes the file name only if it
 * runs before getFilePath first builds the path.
 */
package com.evbetia.bass.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SDCardLog {

	/**
	 * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000.
	 */
	private static final long LOG_LIVE_TIME = 7L * 24 * 60 * 60 * 1000;
	private static boolean    initialized   = false;
	private static StringBuilder sb;
	private static final int     MAX_SIZE   = 1024;
	private static String absoluteFilePath = null;
	private static String packageName = "mcartoon";
	public static void setPackageName(String packageName) {
		// Colons become underscores because the name goes into the file name, so "app:remote"
		// becomes "app_remote".
		SDCardLog.packageName = packageName.replace(':', '_');
	}
	public static String getFilePath() {
		// The path is built once and then reused, so the date in the name stays the date of first
		// use even if the process runs past midnight.
		if(absoluteFilePath == null) {
			Date date = new Date();
			absoluteFilePath = FilePath.getLogPath()+"["+DateFormat.getDateInstance().format(date).replace('/', '-')+"]["+packageName+"].log";
		}
		return absoluteFilePath;
	}

	public static void clearAntiquatedLog() {
	    File cacheDir = new File(FilePath.getLogPath());
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Age is measured from the last modification, so a file that is still being
                // appended to is kept.
                if (System.currentTimeMillis() - files[i].lastModified() > LOG_LIVE_TIME) {
                    files[i].delete();
                }
            }
        }
	}
	
	public static void init() {
		File dir = new File(FilePath.getLogPath());
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(getFilePath());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		clearAntiquatedLog();
		sb = new StringBuilder(MAX_SIZE * 2);
		initialized = true;
	}

	public static void out(String text) {
		try {
			// Null text and any text that contains '$' are dropped without a message.
			if(text != null && text.indexOf('$') == -1) {
				if(!initialized) {
					init();
				}
				addDate(sb);
				sb.append(text);
				sb.append('\n');
				if(sb.length() > MAX_SIZE) {
					flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("fileName=" + getFilePath());
		}
	}

	public static void out(Throwable tr) {
		try {
			if(tr != null) {
				if(!initialized) {
					init();
				}
				addDate(sb);
				sb.append(tr.getClass().getName());
				sb.append(':');
				sb.append(tr.getMessage());
				
				StackTraceElement[] stes = tr.getStackTrace();
				for (StackTraceElement ste : stes) {
					sb.append('\n');
					sb.append("".intern());
					sb.append(ste.getClassName());
					sb.append('.');
					sb.append(ste.getMethodName());
					sb.append('(');
					sb.append(ste.getFileName());
					sb.append(':');
					sb.append(ste.getLineNumber());
					sb.append(')');
					if(ste.isNativeMethod()) {
						sb.append("(Native)");
					}
				}
				sb.append('\n');

				if (sb.length() > MAX_SIZE) {
					flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes hour:minute:second.millisecond on its own line with no zero padding, so 09:05:03.042
	 * appears as 9:5:3.42.
	 */
	private static void addDate(StringBuilder sb) {
		Calendar c = Calendar.getInstance();
		sb.append(c.get(Calendar.HOUR_OF_DAY));
		sb.append(':');
		sb.append(c.get(Calendar.MINUTE));
		sb.append(':');
		sb.append(c.get(Calendar.SECOND));
		sb.append('.');
		sb.append(c.get(Calendar.MILLISECOND));
		sb.append('\n');
	}
	
	public static void flush() {
		try {
			File file = new File(getFilePath());
			try (FileOutputStream os = new FileOutputStream(file, true)) {
				os.write(sb.toString().getBytes());
				os.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The buffer is cleared even when the write fails, so the entries from a failed flush
			// are dropped and not tried again.
			sb.setLength(0);
		}
	}
}
