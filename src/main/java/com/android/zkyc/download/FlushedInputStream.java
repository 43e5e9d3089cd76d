/*
 * Makes skip keep going until n bytes are skipped or the stream ends.
 */
package com.android.zkyc.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * skip 时跳过全部请求的字节（底层流一次可能只跳过一部分）
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long total = 0L;
		while (total < n) {
			long skipped = in.skip(n - total);
			// A zero skip does not show end of stream, so one byte is read to tell; at end the
			// shorter total is returned.
			if (skipped == 0L) {
				if (read() < 0) {
					break;
				}
				skipped = 1L;
			}
			total += skipped;
		}
		return total;
	}
}
