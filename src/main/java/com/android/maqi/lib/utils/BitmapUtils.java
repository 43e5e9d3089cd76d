/*
 * Loads comic frame images from a per-comic cache folder, FileManager.CACHE plus
 * FileManager.Unique, and fills that folder from the network. getBitmapForNet downloads a URL only
 * when no non-empty copy exists, then decodes through getBitmapForDisc, so every bitmap comes from
 * the cached file. When ComicConfig.isEncrypt is set, file names come from MD5.encrypt and each
 * 8192-byte buffer passes through Tools.encrypt both on write and on read. Every file access is
 * first checked by isInsideDir, and all decodes share one lazily built BitmapFactory.Options.
 */
package com.android.maqi.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BitmapUtils {
	private static BitmapFactory.Options opts;

	/**
	 * Returns null instead of a partial array as soon as any frame is missing or fails to decode;
	 * an empty list yields an empty array.
	 */
	public static Bitmap[] getArrayBitmapForDisc(ArrayList<FrameData> frameData) {
		Bitmap[] arrayBitmap = new Bitmap[frameData.size()];
		for (int i = 0; i < arrayBitmap.length; i++) {
			String picName;
			if (ComicConfig.isEncrypt) {
				picName = MD5.encrypt(frameData.get(i).getPic());
			} else {
				picName = frameData.get(i).getPic();
			}
			Bitmap bitmap = getBitmapForDisc(picName);
			if (null == bitmap) {
				arrayBitmap = null;
				break;
			} else {
				arrayBitmap[i] = bitmap;
			}
		}
		return arrayBitmap;
	}

	public static Bitmap getBitmapForDisc(String imgName) {
		Bitmap bitmap = null;
		String fileName = FileManager.CACHE + FileManager.Unique + "/"
				+ imgName;
		File file = new File(fileName);
		// A failed canonical-path check returns null just like a missing file, so a name such as
		// "../x" cannot read outside the comic's folder.
		if (file.exists()
				&& isInsideDir(new File(FileManager.CACHE + FileManager.Unique), file)) {
			FileInputStream fin = null;
			ByteArrayOutputStream bos = null;
			try {
				byte[] buffer = new byte[8192];
				fin = new FileInputStream(fileName);
				bos = new ByteArrayOutputStream();
				byte[] encryptBuffer = null;
				int length;
				while ((length = fin.read(buffer)) != -1) {
					if (ComicConfig.isEncrypt) {
						// The whole buffer is transformed but only the first length bytes are
						// kept, so a short final read still writes the right count.
						encryptBuffer = Tools.encrypt(buffer);
						bos.write(encryptBuffer, 0, length);
					} else {
						bos.write(buffer, 0, length);
					}
				}
				byte[] picBuffer = bos.toByteArray();
				LogP.i("bos.toByteArray().length=" + picBuffer.length + "--"
						+ fileName);
				bitmap = BitmapFactory.decodeByteArray(picBuffer, 0,
						picBuffer.length, setOptions());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bos != null)
					try {
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return bitmap;
	}

	public static Bitmap getBitmapForNet(String url) {
		InputStream in = null;
		FileOutputStream fout = null;
		String imgDir = FileManager.CACHE + FileManager.Unique + "/";
		File file = null;
		if (ComicConfig.isEncrypt) {
			String fileName = MD5.encrypt(url);
			file = new File(imgDir, fileName);
		} else {
			file = new File(imgDir, url);
		}
		// An existing non-empty file is reused without network access. The file is opened before
		// the request, so an unsuccessful response leaves a zero-length file that the next call
		// downloads again.
		if ((!file.exists() || file.length() < 1)
				&& isInsideDir(new File(imgDir), file)) {
			try {
				File tempDir = new File(imgDir);
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}
				fout = new FileOutputStream(file);
				OkHttpClient client = new OkHttpClient();
				// A timeout surfaces as IOException, which deletes the partial file below.
				client.setConnectTimeout(10, TimeUnit.SECONDS);
				client.setWriteTimeout(10, TimeUnit.SECONDS);
				client.setReadTimeout(20, TimeUnit.SECONDS);
				Request request = new Request.Builder().url(url).build();
				Response response = client.newCall(request).execute();
				if (null != response && response.isSuccessful()) {
					in = response.body().byteStream();
					byte[] buf = new byte[8192];
					int ch = -1;
					while ((ch = in.read(buf)) != -1) {
						if (ComicConfig.isEncrypt) {
							buf = Tools.encrypt(buf);
						}
						fout.write(buf, 0, ch);
					}
				} else if (null != response) {
					response.body().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();// 下载中断时删除不完整的文件，下次重新下载
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fout != null) {
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Decoded from disc under the same name whether the download ran, was skipped or failed;
		// after a failure this returns null.
		return getBitmapForDisc(ComicConfig.isEncrypt ? MD5.encrypt(url) : url);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, setOptions());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the added separator keeps a sibling such as
	 * "/c/ab2" from matching base "/c/ab". An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Built once and reused by every decode; a null inPreferredConfig lets the decoder choose the
	 * pixel format, and inSampleSize 1 decodes at full size.
	 */
	private static BitmapFactory.Options setOptions() {
		if (opts == null) {
			opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPreferredConfig = null;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
		}
		return opts;
	}

}
