/*
 * Abstract Activity base with a reflection helper that wires annotated fields and methods to views
 * found under a root view.
 */
package com.evbetia.base;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends Activity implements HandlerCallback
{

	/**
	 * 注入 @ViewSet 标注的控件，并为 @MethodSet 标注的方法绑定点击 / 条目点击事件
	 */
	public static void initInjectedView(Object source, View view)
	{
		// Only fields declared on the source's own class are scanned, not inherited ones; a field
		// that fails to set is logged and skipped.
		for (Field field : source.getClass().getDeclaredFields())
		{
			ViewSet viewSet = field.getAnnotation(ViewSet.class);
			if (viewSet == null) continue;
			try
			{
				field.setAccessible(true);
				field.set(source, view.findViewById(viewSet.id()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		for (Method method : source.getClass().getDeclaredMethods())
		{
			MethodSet methodSet = method.getAnnotation(MethodSet.class);
			if (methodSet == null) continue;
			// One EventListener per method serves both click and item-click ids. Ids that are not
			// found are skipped, and item clicks bind only to AdapterView instances.
			method.setAccessible(true);
			EventListener listener = new EventListener(source, method);
			for (int id : methodSet.clickIds())
			{
				View v = view.findViewById(id);
				if (v != null) v.setOnClickListener(listener);
			}
			for (int id : methodSet.itemClickIds())
			{
				View v = view.findViewById(id);
				if (v instanceof AdapterView) ((AdapterView<?>) v).setOnItemClickListener(listener);
			}
		}
	}
}
