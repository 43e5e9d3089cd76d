/*
 * Reads XOR-scrambled image files from the cache directory, restoring each byte before decoding
 * them into bitmaps, and draws placeholder bitmaps that show a page number with a loading or
 * failure hint. getBitmap streams the file in chunks through encrypt into memory and then decodes
 * it. The shared isOk flag turns away calls that arrive while a decode is under way. getLoadBitmap
 * sizes its text from the target rectangle and reuses one shared Paint across calls.
 */
package com.android.zkyc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.android.zkyc.constant.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapTool {
	/**
	 * Busy flag: while false, getBitmap returns null at once without touching the file; the
	 * finally block always sets it back to true.
	 */
	private static boolean isOk = true;
	private static ArrayList<Canvas> canvasList = new ArrayList<Canvas>();
    private static Paint paint;
    
	/**
	 * 从缓存文件里读出bitmap对象(如果图片本身很小则不要使用inSampleSize=4,因为他会缩你的图片成为原图的1/4)
	 * @param bitmapName 文件名字
	 * @param isSmall 是否是使用inSampleSize=4
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(String bitmapName,boolean isSmall){
		Bitmap bitmap=null;
		String filepath=FileManager.CACHEFILE+bitmapName;
		File file=new File(filepath);
		// A missing file or a decode already in progress both yield null.
		if(file.exists()&&isOk){
			isOk=false;
			   F.out("生成bitmap TOOL =="+bitmapName);
			FileInputStream fis = null ;
			ByteArrayOutputStream baos=null ;
			try {
                byte[] buffer = new byte[24*1024]; // 一次读取24K的byte大小写入一次
                int len=0;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                if(isSmall){
                	// Each dimension is divided by 4, so an 800x600 image decodes to 200x150.
                	opts.inSampleSize = 4;
                }
                try {
                	fis = new FileInputStream(file);
                	baos  = new ByteArrayOutputStream();
				
                	while ((len = fis.read(buffer)) != -1) { // 字节找到文件末尾，则为-1
	                         // XOR works byte by byte, so restoring each chunk as it is read gives
	                         // the same result as restoring the whole file; in a short final
	                         // chunk, bytes past len are flipped too but never written.
	                         buffer=encrypt(buffer); //如果这里解密的话每次读到一定量的数据解密一下，否则bitmap为空
	                         baos.write(buffer, 0, len); // 每次将读取的内容写入到ByteArrayOutputStream
	                   }
	                 // BitmapFactory returns null when the restored bytes are not a decodable
	                 // image.
	                 bitmap =  BitmapFactory.decodeByteArray(baos.toByteArray(),
	                               0, baos.toByteArray().length,opts);
	                 F.out("图片数据对象"+bitmap);
				} catch(OutOfMemoryError e){
					System.gc(); //OutOfMemoryError 这个异常  使用系统回收机制解决
					e.printStackTrace();
					bitmap = null;
				}catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
				
			} finally {
				if (fis!=null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos!=null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				isOk=true;
			}
		}
		return bitmap;
	}
    

	
	/**
	 * 画文字到bitmap上
	 * @param rectF 要绘制图像的矩形 (可为空)
	 * @param pdf_rect rectF为空时使用的矩形
	 * @param page 页码(从0开始)
	 * @param loading 是否正在加载
	 * @return bitmap
	 */
	public static Bitmap getLoadBitmap(Context context,RectF rectF,Rect pdf_rect,int page,boolean loading){
		String string_jiazai=null;
		Rect rect;
		Bitmap bitmap_new=null;
	    if (rectF!=null) {
	        // Float edges are truncated to ints, so a 300.7-wide RectF gives a 300-pixel bitmap.
	        rect=new Rect((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom);
	    }else {
	        rect=pdf_rect;
        }
		try {
			// A zero width or height makes createBitmap throw IllegalArgumentException, which is
			// caught below, so the method returns null.
			bitmap_new = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
			F.out("newbitmap的宽高="+bitmap_new.getWidth()+"*"+bitmap_new.getHeight());
			Canvas canvas = new Canvas(bitmap_new);
			canvas.drawColor(Color.rgb(245, 245, 245)); //特殊的颜色淡灰色
			//画字
			if(paint==null)    paint = new Paint();
			paint.setColor(Color.rgb(98, 98, 98));//灰色
			paint.setAntiAlias(true);
			float textsize;
			if (rect.width()<rect.height()) {
				textsize=0.42f*rect.width();
			}else {
				textsize=0.38f*rect.width();
			}
			paint.setTextSize(textsize); // 设置字体大小
			String str=(page+1)+"";
			// For a 300x400 rect, textsize is 126, so the page number's baseline is 200+63-40 =
			// 223, centred horizontally.
			canvas.drawText(str, rect.width()/2-paint.measureText(str)/2,rect.height()/2 + textsize/2-rect.height()*0.1f, paint);
			
			float hintsize=0.06f*rect.width();
			paint.setTextSize(hintsize); // 设置字体大小
			if (loading) {
				string_jiazai="正在努力加载中，请稍候...";
			}else {
				string_jiazai="加载失败，点击屏幕重新加载";
			}
			// 提示文字的基线与页码字号相关，位于页码下方
			canvas.drawText(string_jiazai, rect.width()/2-paint.measureText(string_jiazai)/2,rect.height()/2 + textsize/2, paint);
			return bitmap_new;                                 
        } catch(OutOfMemoryError e){
			e.printStackTrace();
        }catch (Exception e2) {
        	e2.printStackTrace();
		}
        // Reached only after a caught error; the bitmap may still be non-null if the failure came
        // after it was created.
        return bitmap_new;
	}

	/**
	 * 解密的方法(逐字节与0xf异或)
	 * @param bytes 要解密的数据,原地修改
	 * @return 解密后的数据
	 */
	private static byte[] encrypt(byte[] bytes) {
		// Modifies the caller's array in place, and applying it twice restores the input.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte)(0xf^bytes[i]); // 异或
		}
		return bytes;
	}
}
