/*
 * A Runnable base class whose start() submits the task to a shared serial executor. That executor
 * runs tasks one at a time, in the order they were submitted, on threads taken from a shared pool.
 * Because the chain is shared, a task that never returns stops every later task from starting.
 */
package com.evbetia.base.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.core.ArrayDeque;

public abstract class BaseTask implements Runnable
{

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory()
	{
		private final AtomicInteger mCount = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r)
		{
			// Threads are numbered from 1 in the order the pool creates them.
			Thread tread = new Thread(r, "ErdoTask #" + mCount.getAndIncrement());
			tread.setPriority(Thread.NORM_PRIORITY);
			return tread;
		}
	};

	/**
	 * The queue holds at most 10 tasks. Once the five core threads are busy, new work waits here.
	 * Only a full queue makes the pool add threads, up to 128. Past that limit,
	 * DiscardOldestPolicy drops the oldest queued task.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

	public final void start()
	{
		sDefaultExecutor.execute(this);
	}

	private static class SerialExecutor implements Executor
	{
		final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
		Runnable mActive;

		@Override
		public synchronized void execute(final Runnable r)
		{
			// Each task is wrapped so that finishing it schedules the next one, even if it throws.
			mTasks.offer(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						r.run();
					}
					finally
					{
						scheduleNext();
					}
				}
			});
			// The chain starts only when nothing is running. Otherwise the wrapper of the running
			// task picks this one up.
			if (mActive == null)
			{
				scheduleNext();
			}
		}

		protected synchronized void scheduleNext()
		{
			// mActive becomes null when the deque is empty, so the next execute() starts the chain
			// again.
			if ((mActive = mTasks.poll()) != null)
			{
				THREAD_POOL_EXECUTOR.execute(mActive);
			}
		}
	}
}
