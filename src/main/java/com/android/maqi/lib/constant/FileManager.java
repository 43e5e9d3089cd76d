/*
 * Defines the on-disk layout under external storage and trims the page-image cache. The path
 * constants are built once, when the class loads, from the external storage directory. Unique
 * names the current comic's subfolder inside CACHE, and both isAudioExist and SaveBitmapTask
 * concatenate it into their paths, so it must be set before they run. fileMap is a shared
 * Hashtable keyed by page number string, and the loaders check it to decide whether a page's
 * images still have to be fetched.
 */
package com.android.maqi.lib.constant;

import android.os.Environment;

import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.utils.LogP;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/**
 * 文件管理
 */
public class FileManager {

	/******************** 本地文件路径 *******************/
	/**
	 * 文件根目录
	 */
	public static final String FILEROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AMACF/";

	/**
	 * 漫画缓存文件目录
	 */

	public static final String CACHE = FILEROOT + "Cache/";

	/**
	 * 漫画内容文件目录
	 */
	public static final String Content = FILEROOT + "Content/";

	/**
	 * 开机图片下载地址
	 */
	public static final String StartImg = Content + "guidePager/";

	/**
	 * 用户头像地址
	 */
	public static final String Avatar_Path = Content + "userIcon/";

	/**
	 * 下载资源地址
	 */
	public static final String DownLoad = Content + "src/";

	/**
	 * 应用程序安装地址
	 */
	public static final String APP_PATH = FILEROOT + "App/";
	/** 缓存地址 */
	public static String CurrFileCachePath;
	/**
	 * 奔溃日志输出文件
	 */
	public static final String CrashLogDir = FILEROOT + "log/";
	/**
	 * Appended to CACHE with a trailing slash to form the per-comic cache folder.
	 */
	public static String Unique;

	/**
	 * 记录本地文件的总路径CurrFileCachePath+ComicDataModel或者CurrFileCachePath
	 */
	public static Hashtable<String, Hashtable<String, String>> fileMap = new Hashtable<String, Hashtable<String, String>>();

	/**
	 * 按照创建时间的先后循环删除缓存图片  遍历
	 */
	public static void cacheFile() throws IOException {
		File cachpathF = new File(CACHE);
		File[] childF = cachpathF.listFiles();
		// Only one entry is removed per call. With a limit of 10 and 12 entries, the oldest is
		// deleted and 11 remain until the next call.
		if (childF != null && childF.length > ComicConfig.CacheFileNum) {
			// The first pass finds the smallest lastModified value.
			long datetime = childF[0].lastModified();
			for (int i = 0; i < childF.length; i++) {
				if (datetime > childF[i].lastModified()) {
					datetime = childF[i].lastModified();
					LogP.i("最早创建时间datetime=" + datetime);
				}
			}
			// The second pass deletes the first entry matching that time, so of entries sharing
			// the earliest time only one is removed.
			for (int i = 0; i < childF.length; i++) {
				if (datetime == childF[i].lastModified()) {
					LogP.i("........file=" + childF[i]);
					deleteFiles(childF[i]);
					break;
				}
			}
		}
	}

	/**
	 * 遍历删除文件夹
	 *
	 * @param file
	 */
	public static void deleteFiles(File file) {
		if (file.exists()) {// 判断文件是否存在
			// A non-empty directory is emptied first, because File.delete fails on a directory
			// that still has contents.
			if (file.isDirectory() && file.listFiles().length > 0) {// 是否是文件夹,判断目录下是不是空的
				File[] files = file.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					// Child directories that are already empty fall to the else branch and are
					// deleted directly.
					if (files[i].isDirectory() && files[i].listFiles().length > 0) {
						deleteFiles(files[i]);
					} else {
						files[i].delete();
					}
				}
				// The parent is deleted only after its children have been removed.
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	public static void deleteFiles(String filename) {
		deleteFiles(new File(filename));
	}

	/**
	 * 获得文件大小
	 */
	public static long getFileLength(File f) {
		long size = 0;
		// A missing file gives 0 rather than an error, the same as the String overload.
		if (f.exists()) {
			size = f.length();
		}
		return size;
	}

	public static long getFileLength(String filepath) {
		long size = 0;
		File f = new File(filepath);
		if (f.exists()) {
			size = f.length();
		}
		return size;
	}

	/**
	 * 判断每个frame的声音文件是否存在?
	 */
	public static boolean isAudioExist(List<FrameData> MFrame) {
		boolean isExist = false;
		File file = null;
		// Only the first AudioData of each frame is checked. Frames without audio are skipped, so
		// an empty list, or frames with no audio, give true.
		for (int j = 0; j < MFrame.size(); j++) {
			// 返回此对象一个frame的声音路径 默认轨道只有一个即一个声音文件
			List<AudioData> audios = MFrame.get(j).getAudio();
			if (audios != null && audios.size() > 0) {
				String audioPath = audios.get(0).getAudioPath();
				LogP.i("AudioPath=" + CACHE + Unique + "/" + audioPath);
				file = new File(CACHE + Unique + "/" + audioPath);
				// Returns false at the first missing audio file.
				if (!file.exists()) {// 只要有一个声音文件不存在
					return isExist;//false
				}
			}
		}
		return true;
	}
}
