/*
 * A BaseTask that calls loop() again and again until finish() sets state to FINISH. Any Throwable
 * ends the loop and is logged through F.out.
 */
package com.evbetia.base.sql;

import com.evbetia.base.core.BaseTask;
import com.evbetia.bass.tool.F;

public abstract class SqlThreadBase extends BaseTask
{
	protected static final int START 	= 1309181511;
	protected static final int FINISH 	= 1306181518;

	/**
	 * The field is volatile, so the running loop sees a finish() called from another thread. That
	 * call takes effect only after the current loop() returns.
	 */
	public volatile int state = START;

	@Override
	public void run() 
	{
		try
		{
			while (true) 
			{
				if (state == FINISH) 
				{
					return;
				}	
				loop();
			}
		}
		catch (Throwable e) 
		{
			F.out(e);
		}

	}

	public void finish() 
	{
		state = FINISH;
	}


	public boolean isFinish() 
	{
		return state == FINISH;
	}

	public abstract void loop();

}
