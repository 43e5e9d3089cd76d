/*
 * List adapter that shows pages as CartoonView items but reveals them only up to the next animated
 * page. queryCartoonPage records animated pages at or after the starting page and ends the count
 * just past the first of them; setNextScreenData moves to the next one and, after the last,
 * exposes every page.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ReaderAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<ViewData> mViewList;
	private int mCount;
	private int mSize;
	private static final String TAG = "ReaderAdapter";
	private ArrayList<Integer> mCartoonPage;

	public ReaderAdapter(Context context, ArrayList<ViewData> viewList,int currntPage) {
		this.context = context;
		mViewList = viewList;
		queryCartoonPage(currntPage);
	}

	// 找出动画页的screen
	private void queryCartoonPage(int currntPage) {
		int length = mViewList.size();
		if (mCartoonPage != null) {
			mCartoonPage.clear();
		}
		for (int position = 0; position < length; position++) {
			int stateValue = mViewList.get(position).stateValue;
			if (stateValue != ViewData.SINGLE_FREAM) {
				if (mCartoonPage == null) {
					mCartoonPage = new ArrayList<Integer>();
				}
				if (position>=currntPage) {
					mCartoonPage.add(position);
				}				
			}
		}
		// With ten pages, animated pages 3 and 7 and a start page of 2, the list is {3, 7} and the
		// count 4; two setNextScreenData calls raise it to 8, then 10. With no qualifying pages
		// every page shows.
		if (mCartoonPage != null && mCartoonPage.size() > 0) {
			mSize = 0;
			mCount = mCartoonPage.get(mSize) + 1;
		} else {
			mCount = mViewList.size();
		}
	}

	@Override
	public int getCount() {
		Log.i(TAG, "getCount()");
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "---position:" + position + "--convertView:" + convertView);
		// Recycled views are rebound through setDrawData, which resets their frame cache and tick
		// count.
		if (convertView == null) {
			convertView = new CartoonView(context);
			((CartoonView) convertView).setDrawData(mViewList.get(position));
		} else {
			((CartoonView) convertView).setDrawData(mViewList.get(position));
		}
		return convertView;
	}

	public void setNewReaderData(ArrayList<ViewData> viewData,int currentPage) {
		mViewList = viewData;
		queryCartoonPage(currentPage);
		notifyDataSetChanged();
	}

	public void setNextScreenData() {
		if (mCartoonPage != null) {
			mSize++;
			if (mSize < mCartoonPage.size()) {
				mCount = mCartoonPage.get(mSize) + 1;
				notifyDataSetChanged();
			} else if (mSize == mCartoonPage.size()) {
				mCount = mViewList.size();
				notifyDataSetChanged();
			}
		}

	}
}
