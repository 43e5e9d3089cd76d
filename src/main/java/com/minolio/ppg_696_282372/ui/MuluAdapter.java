/*
 * Turns a list of ComicChapterList items into rows, each with a title and a price or status badge.
 * The style set at construction picks the row look: 1 gives "第N话.name" with alternating
 * backgrounds, and 2 gives the bare chapter number with the chosen chapter highlighted.
 * isTodayFree, setRank and setType change how later rows are drawn. setRank and setDataChange also
 * invalidate the list so that it redraws.
 */
package com.minolio.ppg_696_282372.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.play.ComicChapterList;
import com.talmemex.ppg_696_282372.hjmh.R;

import java.util.ArrayList;

public class MuluAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<ComicChapterList> mList;
	/**
	 * When this is false, rows are drawn in reverse, so position 0 shows the last item.
	 */
	private boolean isRank = true;
	private boolean isFree;// 是否免费
	private int style; // 1章节list；2播放页面
	private String chapter_id;// 当前章节id
	private boolean type;

	public MuluAdapter(Context con, ArrayList<ComicChapterList> mList, int style) {
		this.con = con;
		this.mList = mList;
		this.style = style;
	}

	/**
	 * A null argument keeps the previous isFree value, and any value other than "1" clears it.
	 */
	public void isTodayFree(String str) {
		if (str != null)
			isFree = str.equals("1") ? true : false;
	}

	public void setDataChange(ArrayList<ComicChapterList> mList) {
		this.mList = mList;
		notifyDataSetInvalidated();
	}

	public void setRank(boolean isRank) {
		this.isRank = isRank;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with 5 chapters, position 0 reads item 4 and position 4 reads item 0. The
		// style-1 background below uses this remapped index.
		if (!isRank)
			position = mList.size() - position - 1;
		// A row is inflated, and its three child views are cached in a ViewHolder tag, only when
		// no recycled view is passed in.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_listview_mulu, null);
			holder.Text = (TextView) convertView
					.findViewById(R.id.tv_chapter_title);
			holder.Img = (ImageView) convertView
					.findViewById(R.id.img_price_flag);
			holder.bg_layout = (RelativeLayout) convertView
					.findViewById(R.id.lv_item_bg);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ComicChapterList listItem = mList.get(position);
		// Badge choice: isFree, read_type "1" or read_type "2" shows free_flag. read_type "3" with
		// is_buy set and not "0" shows paied_flag. A null is_buy, or read_type "3" with is_buy
		// "0", shows ten for market_price "100", five for "50", and hides the badge for other
		// prices. A row that matches none of these keeps the badge of the reused view.
		if (isFree || listItem.read_type.equals("1")) {
			// 免费
			holder.Img.setVisibility(View.VISIBLE);
			holder.Img.setImageResource(R.drawable.free_flag);
		} else {
			if (listItem.read_type.equals("2")) {
				holder.Img.setVisibility(View.VISIBLE);
				holder.Img.setImageResource(R.drawable.free_flag);
			} else if (listItem.read_type.equals("3") && listItem.is_buy != null
					&& !listItem.is_buy.equals("0")) {
				// 已经买过
				holder.Img.setVisibility(View.VISIBLE);
				holder.Img.setImageResource(R.drawable.paied_flag);
			} else if (listItem.is_buy == null
					|| (listItem.read_type.equals("3") && listItem.is_buy
							.equals("0"))) {
				if (listItem.market_price.equals("100")) {
					holder.Img.setImageResource(R.drawable.ten);
					holder.Img.setVisibility(View.VISIBLE);
				} else if (listItem.market_price.equals("50")) {
					holder.Img.setImageResource(R.drawable.five);
					holder.Img.setVisibility(View.VISIBLE);
				} else
					holder.Img.setVisibility(View.INVISIBLE);
			}
		}
		// The highlight applies only after setType(true, id), and chapter_id must then be non-null
		// because equals is called on it. When type is false, the background is left as it was.
		if (style == 2) {
			holder.Text.setText(listItem.chapter_number);
			if (type) {
				if (chapter_id.equals(listItem.chapter_id)) {
					holder.bg_layout.setBackgroundColor(con.getResources()
							.getColor(R.color.light_blue));
				} else {
					holder.bg_layout.setBackgroundResource(0);
				}
			}
		} else if (style == 1) {
			// Even positions get list_mulu_item_select and odd positions get
			// list_mulu_item_select2.
			if (position % 2 == 0) {
				holder.bg_layout
						.setBackgroundResource(R.drawable.list_mulu_item_select);
			} else {
				holder.bg_layout
						.setBackgroundResource(R.drawable.list_mulu_item_select2);
			}
			holder.Text.setText("第" + listItem.chapter_number + "话."
					+ listItem.chapter_name);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView Text;
		public RelativeLayout bg_layout;
		public ImageView Img;
	}

	/**
	 * Takes effect on the next getView call, because nothing here notifies the list.
	 */
	public void setType(boolean type, String chapter_id) {
		this.type = type;
		this.chapter_id = chapter_id;
	}
}
