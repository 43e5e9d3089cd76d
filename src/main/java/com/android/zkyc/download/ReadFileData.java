package com.android.zkyc.download;

import android.view.View;

import com.android.zkyc.bean.Frame;
import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Meant to be executed as a Runnable; run parses the header and starts the first page download.
 */
public class ReadFileData implements Runnable {
	private String srcPath;// 下载路径
	private String savePath;// 存储路径
	/**
	 * Decrypted script block from the header, later read by analBinData for page offsets and frame
	 * rectangles.
	 */
	public byte[] cartoonData;
	private int dataVersion = 0;
	/**
	 * Offsets into cartoonData where each page's frame record starts, one entry per page found
	 * before the zero terminator.
	 */
	private int intDataPos[];
	public int mPagecount; // 一个作品一共有多少页
	public int mStartPage;// 要读取的页码
	/**
	 * Counts queueDown calls that download a single given SourceContent; the second such call ends
	 * the task.
	 */
	private int isbreak;
	public SourceContent[] sourceArray;
	private ComicStateListener listener;
	private RollPaperView rollView;
	private CartoonView carView;
	/**
	 * One slot per file-table entry, same length as sourceArray; slots are filled only as
	 * downloads are started.
	 */
	private ImgDataDownload[] imgdown;
	/**
	 * Index of the next entry queueDown will start; it moves up or down depending on the start
	 * page.
	 */
	public int mCurrPage;
	/**
	 * Ensures listener.onAnalySuccess is called only once, on the first popped download.
	 */
	private boolean analysisReported;
	/**
	 * Width in bytes of each page-offset entry in cartoonData.
	 */
	private byte dataJump;
	private StringBuilder stringBuilder;

	public ReadFileData(String srcPath, String savePath,
			ComicStateListener listener, RollPaperView rollView,
			CartoonView carView,int startNum) {
		this.srcPath = srcPath;
		this.savePath = savePath;
		this.listener = listener;
		this.rollView = rollView;
		this.carView = carView;
		mStartPage = startNum;
		// Clears the global finished flag so a task left over from earlier is not treated as
		// already over.
		F.isOverTask = false;
		
	}

	@Override
	public void run() {
		F.out("play src ="+srcPath);
		F.out("play save ="+savePath);
		boolean readfromWhere = readfromWhere(srcPath, savePath);
		F.out("解析是否成功="+readfromWhere);
		// On parse failure the task is marked empty and over, the listener gets F.ANALYZE_FAILURE,
		// and ComicUtil's mRunData is put back from F.mCurrRunData.
		if (!readfromWhere) {
			ComicConfig.isEmptyTask = true;
			F.isOverTask = true;
			listener.queryData(F.ANALYZE_FAILURE, 0);
			ComicUtil.getInstance().mRunData = F.mCurrRunData;
			return;
		}
		// Set only after a successful parse; the current mRunData is then saved into
		// F.mCurrRunData so a later failed run can restore it.
		FileManager.CACHEFILE = FileManager.ROOT + ComicConfig.ContentID
				+ ComicConfig.ChapterID + "/";
		// 开始下载数据
		F.mCurrRunData = ComicUtil.getInstance().mRunData;
		toDownImg(srcPath, savePath);
	}

	private boolean readfromWhere(String srcPath, String savePath) {
		boolean isSucces = false;
		File filedir = new File(savePath);
		// The save directory must exist or be creatable, otherwise nothing is parsed.
		if (!filedir.exists() && !filedir.mkdirs()) {
			return false;
		}
		// A null or empty source leaves isSucces false, which run treats as a parse failure.
		if (srcPath != null && !srcPath.equals("")) {
			if (srcPath.startsWith("http://") || srcPath.startsWith("https://")) {// 从网络加载
				isSucces = readfromhttp(srcPath, savePath);
				F.isLocadFile = false;
			} else {// 从本地加载
				F.isLocadFile = true;
				isSucces = readfromfile(srcPath, savePath);
			}
		}
		return isSucces;
	}

	/**
	 * 从本地文件读取头文件信息
	 * 
	 * @param savePath
	 * @return
	 */
	private boolean readfromfile(String filePath, String savePath) {
		boolean isSucces = false;
		byte[] buff;
		File f = new File(FileManager.ROOT + ComicConfig.ContentID
				+ ComicConfig.ChapterID + "/" + "zk_headinfo");
		// On a cache miss the start of the local file is read and cached before it is parsed, so
		// the cache is written whether or not parsing succeeds.
		if (!f.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(filePath);
				// Passes 102400 as the limit, larger than the 14448 used for the HTTP header.
				buff = SimpleHttpDown.readData(is, 102400);
				writeHeadInfo(f, buff);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			buff = readHeadInfo(f);
		}
		// readByte returns 1 on any parse error and 0 on success.
		int isReadByte = readByte(buff);
		if (isReadByte == 1) {
			F.out("解析头文件出错");
		} else {
			isSucces = true;
		}
		return isSucces;
	}

	// 开始下载 开启第一张图片的下载
	private void toDownImg(String srcPath, String savePath) {
		try {
			imgdown = new ImgDataDownload[sourceArray.length];
			if (imgdown == null || mStartPage >= imgdown.length) {
				return;
			}
			if (F.isUpchapter == 1) {
				mStartPage = imgdown.length - 1;
				mCurrPage = imgdown.length - 1;
			}
			else if (F.isUpchapter == 2) {
				mCurrPage = 0;
			} else if (!F.isLocadFile && F.isUpchapter == 0) {
				mCurrPage = mStartPage;
			}
			F.out("toDownImg+" + "下载路径=" + srcPath+"保存路径="+savePath);
			imgdown[mStartPage] = new ImgDataDownload(
					this, sourceArray[mStartPage], srcPath, savePath);
			DownThreadPool.execute(new Thread(imgdown[mStartPage]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从HTTP中读取头文件信息
	 * 
	 * @param savePath
	 * @return
	 */
	private boolean readfromhttp(String httpUrl, String savePath) {
		boolean isSucces = false;
		byte[] buff;
		File f = new File(FileManager.ROOT + ComicConfig.ContentID
				+ ComicConfig.ChapterID + "/" + "zk_headinfo");
		if (f.exists()) {
			buff = readHeadInfo(f);
		} else {
			// Fetches the header from the URL, passing 0 and 14448 as arguments.
			buff = SimpleHttpDown.getFromHttp(httpUrl, 0, 14448);
		}

		if (buff != null) {
			int isReadByte = readByte(buff);
			if (isReadByte == 1) {
				F.out("解析头文件出错");
				return false;
			} else {
				// Written only after a successful parse; on a cache hit the same bytes are written
				// back.
				writeHeadInfo(f, buff);
				isSucces = true;
			}
		} else {
			F.out("网络加载头信息失败 ");
		}
		return isSucces;
	}

	/**
	 * 读缓存文件
	 * 
	 * @param file
	 * @return
	 */
	private byte[] readHeadInfo(File file) {
		int len = -1;
		byte[] buff = null;
		ByteArrayOutputStream bos = null;
		FileInputStream fis = null;
		try {
			buff = new byte[2048];
			bos = new ByteArrayOutputStream();
			fis = new FileInputStream(file);
			// Copies the whole file in 2048-byte chunks, so a header of any size is returned in
			// full.
			while ((len = fis.read(buff)) != -1) {
				bos.write(buff, 0, len);// 获得全部的实际数据
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray after the finally block
		// still returns the collected bytes.
		return bos.toByteArray();
	}

	/**
	 * 写缓存文件
	 * 
	 * @param f
	 * @param buff
	 */
	private void writeHeadInfo(File f, byte[] buff) {
		FileOutputStream fos = null;
		try {
			// Replaces any existing file; I/O errors are only printed, so callers carry on as if
			// the cache was written.
			fos = new FileOutputStream(f);
			fos.write(buff);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析头文件数据 第一步解析头信息 * 返回0为成功，返回1解析出错 *
	 * 
	 * @return
	 */
	public int readByte(byte[] buff) {
		F.out("开始解析截取的12K文件");
		ByteArrayInputStream headIn = null;
		ByteArrayInputStream bis = null;
		ByteArrayInputStream filebis = null;
		byte btscriblen[] = null;
		// 脚本长度
		int scribbodySize = 0;
		// 总文件个数
		int filesize = 0;
		int filecontentsize = 0;
		byte btfilecontent[] = null;
		byte bodyscrib[] = null;
		ByteArrayOutputStream bos = null;
		try {
			F.out("len=" + buff.length);
			headIn = new ByteArrayInputStream(buff);
			// 读取6个字节的版本信息
			byte[] v_byte = new byte[6];
			headIn.read(v_byte);
			int v_0 = Tools.getLength(v_byte, 0, 1, true);
			int v_1 = Tools.getLength(v_byte, 1, 1, true);
			// 第三个字节
			int v_2 = Tools.getLength(v_byte, 2, 1, true);
			// 第四个字节
			int v_3 = Tools.getLength(v_byte, 3, 1, true);
			// 第五个字节
			int v_4 = Tools.getLength(v_byte, 4, 1, true);
			// 第六个字节
			int v_5 = Tools.getLength(v_byte, 5, 1, true);

			F.out("version0====" + v_0 + ",version1====" + v_1
					+ ",version2====" + v_2 + ",version3===="
					+ v_3 + "version4===="+v_4+"version5===="+v_5);
			// 第五、六个字节决定图片格式与是否带标志
			if(v_4==1&&v_5==0){
				ComicConfig.isWebP=false;
				ComicConfig.isHaveLogo=true;
			}else if(v_4==0&&v_5==1){
				ComicConfig.isHaveLogo=true;
				ComicConfig.isWebP=true;
			}else{
				ComicConfig.isWebP=false;
				ComicConfig.isHaveLogo=false;
			}
			// The first byte is the signature: 164 marks an EPUB resource, 161 followed by 160 a
			// normal one; any other value fails, though the format flags above are already set.
			if (164 == v_0) {
				ComicConfig.isEpub = true;
				F.out("isEpub资源" + ComicConfig.isEpub);
			} else if (161 == v_0 && 160 == v_1) {
				F.out("isEpub资源" + ComicConfig.isEpub);
				ComicConfig.isEpub = false;
			} else {
				return 1;
			}
			//跳过30个字节为了读取长度
			headIn.skip(30);
			// 四个字节
			btscriblen = new byte[4];
			// After the 6 version bytes and 30 skipped bytes, the 4-byte script length starts at
			// offset 36; it is decrypted alone to get its value.
			headIn.read(btscriblen);
			// 读取按byte转化成int（实际读到的脚本长度）
			scribbodySize = Tools.getLength(Tools.cryptFile(btscriblen), 0, 4, true);
			F.out("btscriblen0=" + btscriblen[0]);
			F.out("btscriblen1=" + btscriblen[1]);
			F.out("btscriblen2=" + btscriblen[2]);
			F.out("btscriblen3=" + btscriblen[3]);

			F.out("scribbodySize(bin的长度)=" + scribbodySize);
			try {
				// byte数组为实际读取到的脚本长度
				bodyscrib = new byte[scribbodySize];
				// A length too large to allocate is reported as a parse error instead of crashing.
				headIn.read(bodyscrib);
			} catch (OutOfMemoryError oom) {
				return 1;
			}
			bos = new ByteArrayOutputStream();
			bos.write(btscriblen);
			bos.write(bodyscrib);
			byte[] btdata = bos.toByteArray();
			// The raw length bytes and body are decrypted together as one block, and the first 4
			// decrypted bytes are then skipped, leaving only the script body.
			bis = new ByteArrayInputStream(Tools.cryptFile(btdata));
			// 跳过4个字节
			bis.skip(4);
			// 脚本内容
			cartoonData = new byte[scribbodySize];
			bis.read(cartoonData);
			// 读取文件总大小(即有多少文件)，从原始头数据中继续读取
			byte btfilesize[] = new byte[2];

			// The 2-byte file count follows the script body in the raw header stream.
			headIn.read(btfilesize);

			filesize = Tools.getLength(Tools.cryptFile(btfilesize), 0, 2, true);
			F.out("下载文件总大小：filesize==" + filesize);
			// 实际文件内容的总长度
			filecontentsize = filesize * 20;
			F.out("filesize(所有文件的总数：)==" + filesize);
			F.out("(所有文件的总数：)*20，filecontentsize==" + filecontentsize);
			// Each file-table entry is 20 bytes: 6 name, 1 quaPos, 2 width, 2 height, 1 num, 4
			// bodyPos, 4 bodySize; a count of 12 gives 240 bytes.
			btfilecontent = new byte[filecontentsize];
			headIn.read(btfilecontent);
			//重新组合file的文件
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(btfilesize);
			baos.write(btfilecontent);
			byte[] btfiledata = baos.toByteArray();
			sourceArray = new SourceContent[filesize];

			// Decrypted the same way as the script, with the count bytes in front, which are
			// skipped before reading entries.
			filebis = new ByteArrayInputStream(Tools.cryptFile(btfiledata));
			// 跳过2个字节的长度
			byte readarray[] = new byte[2];
			filebis.read(readarray);

			for (int i = 0; i < filesize; i++) {
				sourceArray[i] = new SourceContent();
				sourceArray[i].isEpub = ComicConfig.isEpub;
				sourceArray[i].isWebP = ComicConfig.isWebP;
				sourceArray[i].isHaveLogo = ComicConfig.isHaveLogo;
				byte readarray1[] = new byte[6];
				filebis.read(readarray1);
				sourceArray[i].fileName = new String(readarray1);

				// Only entries whose name starts with "k0" count toward mPagecount, so it can be
				// smaller than sourceArray.length.
				if (sourceArray[i].fileName.startsWith("k0")) {
					mPagecount++;
				}
				sourceArray[i].quaPos = filebis.read();

				byte readwidth[] = new byte[2];
				byte readheight[] = new byte[2];
				// The arrays are stored before they are filled; since the same references are
				// kept, the entry sees the width and height read next.
				sourceArray[i].width = readwidth;
				sourceArray[i].height = readheight;
				// 接着读图片的宽、高
				filebis.read(readwidth);
				filebis.read(readheight);
				int bwidth = Tools.getLength(sourceArray[i].width, 0, 2, true);
				int bheight = Tools.getLength(sourceArray[i].height, 0, 2, true);
				//记录原图的宽高
				sourceArray[i].bwidth = bwidth;
				sourceArray[i].bheight = bheight;
				F.out("fileName bwidth=" + bwidth);
				F.out("fileName bheight=" + bheight);
				
				sourceArray[i].num = filebis.read();
				F.out("fileName num=" + sourceArray[i].num);

				// 接着读取4Byte，标识此图片数据在整个数据文件的起始位置(fileName bodyPos)
				byte btfilepos[] = new byte[4];
				// bodyPos and bodySize give where this image's data starts in the whole data file
				// and how long it is.
				filebis.read(btfilepos);
				//图片的位置
				sourceArray[i].bodyPos = Tools.getLength(btfilepos, 0, 4, true);
				
				F.out("fileName bodyPos=" + sourceArray[i].bodyPos);

				//接着读4Byte，标识此图片数据的长度(fileName bodySize)
				byte btfilelen[] = new byte[4];
				filebis.read(btfilelen);
				//图片的大小
				sourceArray[i].bodySize = Tools.getLength(btfilelen, 0, 4, true);
				F.out("fileName bodySize=" + sourceArray[i].bodySize);
			}
			// Frame parsing needs both cartoonData and sourceArray, so it runs only after the file
			// table is built.
			analBinData();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including reading past a short header, is reported as a parse error.
			return 1;
		} finally {
			F.out("解析头文件完成");
			if (filebis != null) {
				try {
					filebis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (headIn != null) {
				try {
					headIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * The i-th page offset found in cartoonData fills the frame data of sourceArray[i].
	 */
	private void analBinData() {
		// 解析data文件(cartoonData)
		if (stringBuilder == null) {
			stringBuilder = new StringBuilder();
		}
		try {
			// The first two script bytes are read as the data version; a read failure only logs
			// and leaves the previous value.
			dataVersion = Tools.getLength(cartoonData, 0, 2, true);
		} catch (Exception e) {
			F.outD(e);
		}
		// Both branches give 3, so the version does not change the offset width.
		if (dataVersion != 0) {
			dataJump = 3;
		} else {
			dataJump = 3;
		}

		int intPos = 0;
		// Sized for the most 3-byte entries cartoonData could hold, plus one for the terminator.
		int intdata[] = new int[cartoonData.length / dataJump + 1];
		for (;;) {
			// Page offsets start at byte 14 and are 3 bytes each, so entry n is at 14 + 3n.
			intdata[intPos] = Tools.getLength(cartoonData, 14 + intPos
					* dataJump, 3, true);

			// A zero offset ends the table; intPos is then the page count.
			if (intdata[intPos] == 0) {
				intDataPos = new int[intPos];
				int pageRectW = 0, pageRectH = 0;
				for (int i = 0; i < intPos; i++) {
					intDataPos[i] = intdata[i];
					F.out("intda==" + intdata[i]);
					// The frame count is one byte at offset 5 of the page record.
					int framnum = Tools.getLength(cartoonData, 5 + intdata[i],
							1, true);
					// The first frame holds the page size, so framNum and the list below each have
					// one less than framnum; a count of 0 gives -1 and an empty list.
					sourceArray[i].framNum = framnum - 1;// 由于第一个是页面大小，所以剪去1
					F.out("framnum==" + (framnum - 1));
					ArrayList<Frame> arrayList = new ArrayList<Frame>();
					for (int j = 0; j < framnum; j++) {
						Frame frame = new Frame();
						stringBuilder.setLength(0);
						if (j != 0) {
							// Frame records are 19 bytes apart, with X, Y, W and H as 2-byte
							// fields at +13, +15, +17 and +19.
							int rectX = Tools.getLength(cartoonData,
									intdata[i] + j * 19 + 13, 2, true);
							// Each rectangle is stored as fractions of the page size: on an
							// 800x1200 page, X=200 Y=300 W=400 H=600 gives "0.25,0.25,0.5,0.5";
							// float division by a zero size gives Infinity or NaN instead of
							// throwing.
							stringBuilder.append((float) rectX / pageRectW);
							stringBuilder.append(',');
							int rectY = Tools.getLength(cartoonData,
									intdata[i] + j * 19 + 15, 2, true);
							stringBuilder.append((float) rectY / pageRectH);
							stringBuilder.append(',');
							int rectW = Tools.getLength(cartoonData,
									intdata[i] + j * 19 + 17, 2, true);
							stringBuilder.append((float) rectW / pageRectW);
							stringBuilder.append(',');
							int rectH = Tools.getLength(cartoonData,
									intdata[i] + j * 19 + 19, 2, true);
							stringBuilder.append((float) rectH / pageRectH);
							F.out("rectXYWH==" + rectX + "---" + rectY
									+ "----" + rectW + "----" + rectH);
							frame.setRect(stringBuilder.toString());// 设置缩放比例
							arrayList.add(frame);
							F.out("rect===" + stringBuilder.toString());
						} else {
							// Frame 0 is not added to the list; its W and H fields are the page
							// size used to scale the frames after it.
							pageRectW = Tools.getLength(cartoonData, intdata[i]
									+ j * 19 + 17, 2, true);// 页面大小
							pageRectH = Tools.getLength(cartoonData, intdata[i]
									+ j * 19 + 19, 2, true);
							F.out("rectXYWH==" + pageRectW + "----"
									+ pageRectH);
						}
					}
					sourceArray[i].framelist = arrayList;
				}
				break;
			}
			intPos++;
		}
	}

	/**
	 * Starts the next download; isPop selects stepping through imgdown, while a non-null mScontent
	 * with isPop false downloads just that entry.
	 */
	public void queueDown(boolean isPop, SourceContent mScontent) {
		// 是否是最后一个任务
		if (ComicConfig.isEmptyTask) {
			F.out("漫画  --------4");
			F.isOverTask = true;
		} else {
			try {
				if (imgdown != null && isPop) {
					// The first popped call tells the listener how many "k0" pages there are and
					// resets F.isUpchapter to 0.
					if (!analysisReported) {
						analysisReported = true;
						F.isUpchapter = 0;
						F.out("漫画  --------5");
						listener.onAnalySuccess(mPagecount);
					}
					// Starting below the last index means counting up, so with 5 entries and start
					// page 2, calls queue 2, 3, 4, and the next call ends the task; starting at
					// the last index counts down to 0.
					if (mStartPage < imgdown.length - 1) {
						// 页码递增下载
						if (mCurrPage < imgdown.length) {
							imgdown[mCurrPage] = new ImgDataDownload(
									this, sourceArray[mCurrPage],
									srcPath, savePath);
							DownThreadPool.execute(new Thread(
									imgdown[mCurrPage]));
							// Refresh runs before mCurrPage moves, so views compare against the
							// page just queued.
							toRefresh();
							mCurrPage++;
							F.out("漫画  --------6---" + mCurrPage);
						} else {
							ComicConfig.isEmptyTask = true;
							F.isOverTask = true;
							F.out("漫画  --------156");
						}
					} else {
						// 页码递减下载
						if (mCurrPage >= 0) {
							imgdown[mCurrPage] = new ImgDataDownload(
									this, sourceArray[mCurrPage],
									srcPath, savePath);
							DownThreadPool.execute(new Thread(
									imgdown[mCurrPage]));
							toRefresh();
							mCurrPage--;
							F.out("漫画  --------7");
						} else {
							ComicConfig.isEmptyTask = true;
							F.isOverTask = true;
							F.out("漫画  --------2437");

						}
					}
				} else if (mScontent != null) {
					F.out("--queueDown--false" + mScontent.fileName);
					ImgDataDownload imgDown = new ImgDataDownload(
							this, mScontent, srcPath, savePath);
					DownThreadPool.execute(new Thread(imgDown));
					// The counter is reset to 0 when it reaches 2, so every second single download
					// ends the task.
					isbreak += 1;
					if (isbreak == 2) {
						ComicConfig.isEmptyTask = true;
						F.isOverTask = true;
						isbreak = 0;
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// An out-of-range index is pulled back to 0 if negative, otherwise to the last
				// index, and that page is downloaded again.
				if (mCurrPage < 0) {
					mCurrPage = 0;
				} else {
					mCurrPage = imgdown.length - 1;
				}
				imgdown[mCurrPage] = new ImgDataDownload(
						this, sourceArray[mCurrPage], srcPath, savePath);
				DownThreadPool.execute(new Thread(imgdown[mCurrPage]));
				toRefresh();
			}
		}

	}

	// 回调刷新
	private void toRefresh() {
		// Each view is refreshed only when it is visible and showing the page at mCurrPage,
		// rollView through mcpn and carView through its own mCurrPage.
		if (rollView != null && rollView.getVisibility() == View.VISIBLE
				&& rollView.mcpn == mCurrPage) {
			rollView.refresh();
		}
		if (carView != null && carView.getVisibility() == View.VISIBLE) {
			F.out("加载当前页" + carView.mCurrPage + "----" + mCurrPage);
			if (carView.mCurrPage == mCurrPage) {
				F.out("加载当前页刷新");
				carView.refresh();
			}
		}
	}
}
