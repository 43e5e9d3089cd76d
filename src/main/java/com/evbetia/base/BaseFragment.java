/*
 * Abstract support-library Fragment that receives handler messages through HandlerCallback and
 * hands view injection to BaseActivity's static routine.
 */
package com.evbetia.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements HandlerCallback
{
	public static final int EXIT = 1310111448;

	public BaseFragment()
	{

	}

	public void initInjectedView(View sourceView)
	{
		com.evbetia.base.BaseActivity.initInjectedView(this, sourceView);
	}
}
