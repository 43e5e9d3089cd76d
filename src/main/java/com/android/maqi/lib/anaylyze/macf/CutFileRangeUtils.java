/*
 * Reads a byte range of a resource into memory, either from a local file or over HTTP, and can
 * also drain an input stream into a byte array. Each method catches its own I/O errors, prints the
 * stack trace and returns null, or in readData whatever was read so far. Each method also closes
 * the streams it used before returning, so callers check the returned array instead of handling
 * exceptions.
 */
package com.android.maqi.lib.anaylyze.macf;

import com.android.maqi.lib.utils.ComicUtil;
import com.android.maqi.lib.utils.LogP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class CutFileRangeUtils {

    /**
     * @description 从本地读文件
     */
    public static byte[] getFromDisc(String src, int brgin, int end) {
        // The end argument is used as a byte count, not an offset: the array is sized to it, brgin
        // bytes are skipped, and one read call fills what it can. For example, brgin 100 and end
        // 50 ask for bytes 100 to 149. Any failure returns null.
        File file = null;
        FileInputStream fin = null;
        byte[] data = null;
        try {
            data = new byte[end];
            file = new File(src);
            fin = new FileInputStream(file);
            fin.skip(brgin);
            fin.read(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            data = null;
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return data;
    }

    /**
     * @description 从http读文件
     */
    public static byte[] getFromHttp(String src, int brgin, int end) {
        InputStream instream = null;
        URL url;
        byte[] data = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream outBytes = null;
        try {
            // When proxy settings are present the connection is opened through them; otherwise the
            // default connection is used.
            Proxy mProxyParams = ComicUtil.getInstance().getProxyParams(); //read set proxy params
            if (mProxyParams != null) {
                url = new URL(src);
                connection = (HttpURLConnection) url
                        .openConnection(mProxyParams);
            } else {
                url = new URL(src);
                connection = (HttpURLConnection) url
                        .openConnection();
            }
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // The Range header is sent only when both bounds are non-negative, and HTTP ranges are
            // inclusive, so brgin 100 and end 199 request 100 bytes. Passing -1 for either bound
            // fetches the whole body.
            if (brgin > -1 && end > -1) {
                connection.setRequestProperty("Range", "bytes=" + brgin + "-"
                        + end);
                connection.setRequestProperty("Accept", "*/*");
            }
            LogP.i("connect object2:" + connection);
            instream = connection.getInputStream();
            outBytes = new ByteArrayOutputStream();
            int ch;
            // The body is copied one byte at a time until the stream reports end of data.
            while ((ch = instream.read()) != -1) {
                outBytes.write(ch);
            }
            data = outBytes.toByteArray();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (outBytes != null) {
                try {
                    outBytes.flush();
                    outBytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        // Null here means a malformed URL, a connect or read timeout after 5 seconds, or another
        // I/O error.
        return data;
    }

    /**
     * @description 读数据
     */
    public static byte[] readData(InputStream inStream, int length) {
        ByteArrayOutputStream bos = null;
        int count = 0;
        byte[] data = null;
        try {
            // A positive length reads exactly that many bytes, looping because one read may return
            // fewer. For example, length 10 with reads of 4 and 6 stops at count 10. If the stream
            // ends early, the rest of the array stays zero.
            if (length > 0) {
                data = new byte[length];
                while (count != length) {
                    int restReadLength = length - count;
                    int currentRead = inStream.read(data, count, restReadLength);
                    if (currentRead != -1) {
                        count += currentRead;
                    } else {
                        break;
                    }
                }
            } else {
                // A length of zero or less drains the whole stream through a 25 KB buffer.
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 25];
                int len = -1;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                data = bos.toByteArray();
            }
        } catch (Exception ee) {
            // After an exception in the fixed-length branch the partly filled array is still
            // returned; in the drain branch data stays null.
            ee.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The caller's stream is closed here, so it cannot be read again after this call.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        return data;
    }
}
