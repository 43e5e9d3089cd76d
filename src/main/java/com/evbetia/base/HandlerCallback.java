/*
 * Single-method contract that receives the Messages BaseHandler forwards while the host is alive.
 */
package com.evbetia.base;

import android.os.Message;

public interface HandlerCallback 
{
	public void handleMessage(Message msg);
}
