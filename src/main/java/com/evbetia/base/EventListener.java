/*
 * A click and item-click listener that calls a reflected Method on a handler object, so that a
 * method can be tied to view events. Any Throwable from invoke is printed and not rethrown,
 * including an exception thrown inside the target method.
 */
package com.evbetia.base;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class EventListener implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private Object handler;
    private Method method;

    public EventListener(Object handler, Method method)
    {
        this.handler = handler;
        this.method = method;
    }

    @Override
    public void onClick(View view)
    {
        if (handler != null && method != null)
        {
            try
            {
                // The target method must take exactly one parameter that accepts a View.
                method.invoke(handler, view);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Arguments are passed in the order parent, view, position, id, so the target method must
        // declare four matching parameters.
        incokeOnItemClick(handler, method, parent, view, position, id);
    }

    /**
     * The varargs array goes straight to Method.invoke. A null handler or method makes this call
     * do nothing.
     */
    public static void incokeOnItemClick(Object handler, Method method, Object... params)
    {
        if (handler != null && method != null)
        {
            try
            {
                method.invoke(handler, params);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

}
