/*
 * A Handler that passes each message to its HandlerCallback only while the hosting Activity exists
 * and is not finishing. It accepts an Activity or a support Fragment as the callback. Any
 * exception thrown by the callback is caught and logged through F.out. After destroy() the
 * callback is null and later messages are ignored.
 */
package com.evbetia.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.evbetia.bass.tool.F;

public class BaseHandler extends Handler
{

	private HandlerCallback callback;

	public BaseHandler(HandlerCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			if (callback instanceof Activity)
			{
				Activity act = (Activity) callback;
				// Messages that arrive once the activity has begun finishing are dropped without
				// notice.
				if (act != null && !act.isFinishing()) callback.handleMessage(msg);
			}
			else if (callback instanceof android.support.v4.app.Fragment)
			{
				Fragment fragment = (Fragment) callback;
				// A fragment is served only while it is attached, meaning getActivity() is
				// non-null, and only while that activity is not finishing.
				if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) callback
						.handleMessage(msg);
			}
		}
		catch (Exception e)
		{
			F.out(e);
		}
	}

	public Activity getActivity()
	{
		Activity act = null;
		if (callback instanceof Activity)
		{
			act = (Activity) callback;
		}
		else if (callback instanceof android.support.v4.app.Fragment)
		{
			Fragment fragment = (Fragment) callback;
			act = fragment.getActivity();
		}
		// This is null when the callback is neither an Activity nor a support Fragment, and also
		// after destroy().
		return act;
	}

	public void destroy()
	{
		// Passing null removes every pending callback and message queued for this handler.
		this.removeCallbacksAndMessages(null);
		callback = null;
	}

}
