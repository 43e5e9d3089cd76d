/*
 * Deletes files and directory trees on external storage and caps the comic cache under ROOT by
 * age. cacheFile compares the entry count in ROOT with ComicConfig.FileNum. When the count is over
 * the limit, it removes the single entry with the oldest modification time through the recursive
 * deleteFiles.
 */
package com.android.zkyc.constant;

import android.os.Environment;

import com.android.zkyc.utils.F;

import java.io.File;
import java.io.IOException;

public class FileManager {
	/**
	 * Evaluated once, at class load, from the external storage path.
	 */
	public static String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ab_cache/";		// 漫画缓存文件夹					
	public static String ROOT1 = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String CACHEFILE;

	// 删除文件(带目录)
	public static void deleteFiles(File file) {
		if (file.exists()) {
			// Files and empty directories take the else branch and are deleted directly; a
			// non-empty directory has its children removed first so that its own delete can
			// succeed.
			if (file.isDirectory() && file.listFiles().length > 0) {
				File[] mFile = file.listFiles();
				for (int i = 0; (mFile != null && i < mFile.length); i++) {
					if (mFile[i].isDirectory() && mFile[i].listFiles().length > 0) {
						deleteFiles(mFile[i]);
					} else {
						mFile[i].delete();
					}
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	public static void deleteFiles(String path) {
		File file = new File(path);
		deleteFiles(file);
	}

	// 缓存目录中文件过多时删除最早修改的一个
	public static void cacheFile() throws IOException {
		File fileRoot = new File(ROOT);
		File[] listFiles = fileRoot.listFiles();
		// A count equal to the limit is allowed; with FileNum 5 and 7 entries, one call removes
		// one entry and leaves 6.
		if (listFiles==null||listFiles.length<=ComicConfig.FileNum) {
			return;
		}
		// The first pass finds the earliest timestamp; the second deletes only the first entry
		// that carries it, so ties remove just one.
		long datetime = listFiles[0].lastModified();
		for (int j = 0; j < listFiles.length; j++) {
			if (datetime > listFiles[j].lastModified()) {
				datetime = listFiles[j].lastModified();
				F.out("最早创建时间datetime=" + datetime);
			}
		}
		for (int i = 0; i < listFiles.length; i++) {
			if (datetime == listFiles[i].lastModified()) {
				F.out("........file=" + listFiles[i]);
				deleteFiles(listFiles[i]);
				break;
			}
		}
	}
	

}
