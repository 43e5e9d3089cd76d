/*
 * Fetches an HTTP resource, optionally one byte range, into memory, and drains a given InputStream
 * into a byte array. getFromHttp opens its own connection and releases it in finally, while
 * readData closes the caller's stream when done. Errors are printed rather than thrown, and
 * getFromHttp then returns null.
 */
package com.android.zkyc.download;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 类功能描述：简单的http下载类
 */
public class SimpleHttpDown {
/*
 * 默认的 初始大小
 */
private static final int buffer = 1024*64;

/**
 * 
 * 描述：获取远程数据
 *
 * @param httpUrl 请求地址
 * @param dataStart 起始地位
 * @param dataEnd 结束位置
 * @return 读取到的数据，失败时返回null
 */
public static byte[] getFromHttp(String httpUrl,int dataStart,int dataEnd){
	URL url = null;
	HttpURLConnection conn = null;
	FlushedInputStream fins = null;
	InputStream in = null;
	ByteArrayOutputStream byout = null;
	try {
		url = new URL(httpUrl);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);//5秒超时时间
		conn.setReadTimeout(5 * 1000);
		
		String rangeStr = "";
		// Range is sent only when both bounds are non-negative. HTTP byte ranges are inclusive, so
		// 0 and 1023 give "bytes=0-1023", which is 1024 bytes. With either bound at -1 the whole
		// body is fetched.
		if(dataStart>-1 && dataEnd>-1){
			rangeStr = "bytes=" +dataStart+ "-" + dataEnd;
			
			conn.setRequestProperty("Range", rangeStr);
			conn.setRequestProperty("Accept", "*/*");
			
		}
		
		in = conn.getInputStream();
		fins = new FlushedInputStream(new BufferedInputStream(in,buffer));
		byout = new ByteArrayOutputStream();
		// Bytes are copied one at a time from the connection stream until read returns -1 at the
		// end of the body.
		int len = in.read();//首次读取一个字节
		while(len!=-1){
			byout.write(len);
			len = in.read();
		}
		return byout.toByteArray();
	}catch(MalformedURLException me){
		me.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}finally{
		//关闭连接
		if(conn!=null){
			conn.disconnect();
		}
		try{
			//关闭输入流
			if(fins!=null){
				fins.close();
			}
			if(in!=null){
				in.close();
			}
		}catch(IOException ie){
			ie.printStackTrace();
		}
		if(byout!=null){
			try {
				byout.flush();
				byout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	return null;
}

//从数据流中读取数据
public static byte[] readData(InputStream in,int len){
	ByteArrayOutputStream out = null;
	byte[] data = null;
	try {
		// A positive len fills a fixed array, looping because read may return fewer bytes than
		// asked. Zero or negative len reads to end of stream in 25600-byte chunks.
		if(len>0){
			data = new byte[len];
			int l = 0;
			int count = 0;
			while(count!=len && l!=-1){
				l = in.read(data,count, len-count);
				count+=l;
			}
		}else{
			out = new ByteArrayOutputStream();
			final int CHUNK_SIZE=25600;
			byte[] b =new byte[CHUNK_SIZE];
			int n;//读取的长度
			while ((n=in.read(b))!=-1) {
				out.write(b,0,n);
			}
			data = out.toByteArray();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(out!=null){
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The caller's stream is closed here, so it cannot be reused after this call.
		if(in!=null){
			try {
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	return data;
}
}
