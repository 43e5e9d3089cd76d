/*
 * Copies one image body from a remote URL or a local container file into a cache file,
 * transforming and XOR-masking it on the way. The constructor loads the shared header table once.
 * run then trims the cache, skips work when the target already exists, and picks one of three
 * write paths from the content's flags. It always reports to ReadFileData.queueDown: true with
 * null on success, or false with the content after deleting the partial file.
 */
package com.android.zkyc.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.android.zkyc.bean.SourceContent;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.ByteUtil;
import com.android.zkyc.utils.F;
import com.android.maqi.lib.utils.WebpToByte;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgDataDownload implements Runnable {
	public SourceContent mScontent;
	public ReadFileData mAnalData;
	public String srcpath ;
	public String savepath ;
	public String filepath ;
	
	/**
	 * Thirteen rows of 138 bytes, shared by every instance and filled by initHeadQuety; it stays
	 * null until a load gets past allocation.
	 */
	public static byte[][] headQuaty=null;
	
	private boolean isSucces;
		
	public ImgDataDownload(ReadFileData mAnalData,SourceContent sc,String srcpath,String savepath) {
		mScontent=sc;
		this.srcpath=srcpath;
		this.savepath=savepath;
		
		this.mAnalData=mAnalData;
		isSucces=true;
		if(headQuaty==null){
			InputStream fis=this.getClass().getResourceAsStream("/com/parsedata/txt/dqt.cmh");
			initHeadQuety(fis);			
		}
		// savepath is concatenated directly, so it must end with a separator.
		filepath=savepath+sc.fileName;
	}

	public void run() {

		File tmpFile=new File(filepath);
		// 清理缓存文件夹
		try {
			FileManager.cacheFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!tmpFile.exists()) {
			byte[] body = null;
			FileInputStream input = null;
			FileOutputStream fos=null;
			try {
				body = new byte[mScontent.bodySize];

				File filedir=new File(filepath.substring(0,filepath.lastIndexOf("/")));
				if(!filedir.exists()){
					filedir.mkdirs();
				}
				if(filedir.exists()){
					F.out("---------1111"+filedir.getAbsolutePath().toString());
				}
				// Remote sources are fetched as a byte range that starts at bodyPos; local sources
				// are read from the same offset into the preallocated buffer.
				if (srcpath.startsWith("http://") || srcpath.startsWith("https://")) {
					body = SimpleHttpDown.getFromHttp(srcpath,mScontent.bodyPos, mScontent.bodyPos + mScontent.bodySize);
				} else {
					input = new FileInputStream(srcpath);
					input.skip(mScontent.bodyPos);
					input.read(body);
				}
				
				fos=new FileOutputStream(filepath);
				
				
				// Plain content gets a rebuilt JPEG header first unless the name starts with
				// "s00"; header and body are masked separately.
				if(mScontent!=null && !mScontent.isEpub){
					if (!mScontent.fileName.startsWith("s00")) {
						fos.write(encrypt(builtHead(mScontent)));
					}
					fos.write(encrypt(body));
				}else if(mScontent!=null && !mScontent.isHaveLogo){
					Paint paint = new Paint();  
			        paint.setAlpha(186);
			        InputStream logo=this.getClass().getResourceAsStream("/com/parsedata/txt/logo.png");
			        Bitmap waterMap=BitmapFactory.decodeStream(logo);
			        logo.close();
			        Bitmap   srcMap=BitmapFactory.decodeByteArray(body, 0, body.length);
			        
			        int srcMapW=srcMap.getWidth();
			        int srcMapH=srcMap.getHeight();
			        int waterMapW=waterMap.getWidth();
			        int waterMapH=waterMap.getHeight();
			        
			        // The logo is 15% of page width with its aspect ratio kept, placed 2% in from
			        // the bottom-right. Example: page 1000x1500 and logo 200x100 give 150x75 at
			        // left 830, top 1395.
			        int logo_w=(int)(srcMapW*0.15);
			        int logo_h=(int)(srcMapW*0.15*waterMapH/waterMapW);
			        int top = srcMapH-logo_h-(int)(srcMapH*0.02);  
			        int left = srcMapW-logo_w-(int)(srcMapW*0.02);
			        
			        Matrix matrix =new Matrix();
			        matrix.postScale((float)logo_w/waterMapW, (float)logo_h/waterMapH);
			 		
			 		waterMap = Bitmap.createBitmap(waterMap,0,0,waterMapW,waterMapH,matrix,true);

			        Bitmap newMap = Bitmap.createBitmap(srcMapW, srcMapH, Bitmap.Config.RGB_565);  
			       
			        Canvas canvas = new Canvas(newMap);  
			        canvas.drawBitmap(srcMap, 0, 0, null);  
			        canvas.drawBitmap(waterMap, left,top, paint);    
			        
					ByteArrayOutputStream bos=new ByteArrayOutputStream();
					// Re-encoding as JPEG at quality 50 replaces the original bytes, so the saved
					// size differs from bodySize.
					newMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
					byte[] encrypt = encrypt(bos.toByteArray());
					fos.write(encrypt);
					if(waterMap!=null&&!waterMap.isRecycled()){
						waterMap.recycle();
						bos.flush();
						bos.close();
					}
				}else{
					if(mScontent.isWebP){
						// On API 14 and later the WebP bytes are kept as they are; older versions
						// convert them through WebpToByte first.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
							fos.write(encrypt(body));
						}else {
							WebpToByte wb=new WebpToByte();
							byte[] wbyte=wb.webpToBitmap(body);
							fos.write(encrypt(wbyte));
						}
					} else {
						fos.write(encrypt(body));
					}
				}
			} catch (OutOfMemoryError e) {
				isSucces = false;
				e.printStackTrace();
			} catch (Exception e) {
				isSucces = false;
				e.printStackTrace();
			}finally{
				colseStream(input, fos);
				// The streams are closed before the delete, so the partial file can be removed and
				// the content handed back through queueDown.
				if (isSucces) {
					mAnalData.queueDown(true,null);
				} else {
					tmpFile.delete();
					mAnalData.queueDown(false,mScontent);
				}
			}
		} else {
			mAnalData.queueDown(true,null);
		}
	}
	
	 private void colseStream(FileInputStream input, FileOutputStream fos) {
		if (fos != null)
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	/**
	 * Reads the whole resource, un-XORs it with decryptDQTFile and slices it into 13 rows of 138
	 * bytes; a short stream leaves the trailing rows zero-filled.
	 */
	public void initHeadQuety(InputStream fis){
		try {
			byte[] bbb=Tools.decryptDQTFile(SimpleHttpDown.readData(fis, fis.available()));
			ByteArrayInputStream headStream=new ByteArrayInputStream(bbb);
			headQuaty=new byte[13][];
			for (int i = 0; i < headQuaty.length; i++) {
				headQuaty[i]=new byte[138];
				headStream.read(headQuaty[i]);
			}			
			fis.close();
			headStream.close();
		} catch (Exception e) {
			F.out("读取 dqt.cmh文件抛出异常");
			F.outD(e);
		}
	}
	
	public  byte[] builtHead(SourceContent sc){
		  byte[] bs=null;
		  // Maps quaPos to a table row: 40 gives row 0 and 100 gives row 12, so only values from
		  // 40 to 104 index the 13 rows.
		  int qpos = sc.quaPos / 5 - 8;
		  try{
			ByteArrayOutputStream bos=new ByteArrayOutputStream(); 
			bos.write(ByteUtil.jpghead0);
			bos.write(headQuaty[qpos]);
			bos.write(ByteUtil.jpghead1);
			// Index 1 of each dimension is written before index 0.
			bos.write(sc.height[1]);
			bos.write(sc.height[0]);
			bos.write(sc.width[1]);
			bos.write(sc.width[0]);
			bos.write(ByteUtil.jpghead2);
			bs =bos.toByteArray();
		  }catch(Exception e){
		  e.printStackTrace();
		  }
		  // A null result makes encrypt throw in run, which counts as a failed download.
		  return bs;
		  }

	/**
	 * XORs every byte with 0x0F in place and returns the same array; applying it twice restores
	 * the input.
	 */
	private byte[] encrypt(byte[] byt) {
		for (int i = 0; i < byt.length; i++) {
			byt[i] ^= 0xf;
		}
		return byt;
	}
	
}
