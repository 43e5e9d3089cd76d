/*
 * Feeds a grid with cover images. Each cell inflates one item layout, keeps its image view in a
 * holder stored as the view tag, and loads the cover from the API host joined with the item's
 * cover_image path. setAdapterChange swaps in a new list and redraws.
 */
package com.minolio.ppg_696_282372.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmemex.ppg_696_282372.hjmh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.ppg_696_282372.http.UrlManager;
import com.minolio.ppg_696_282372.jsonbean.HomeBean;

import java.util.ArrayList;

public class PAdapter extends BaseAdapter{
	
	private ArrayList<HomeBean.ComicListInfo> infoList;
	private Context con;

	public PAdapter(Context con, ArrayList<HomeBean.ComicListInfo> infoList){
		super();
		this.infoList = infoList;
		this.con = con;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return (infoList != null) ? infoList
				.size() : 0;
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
		// A holder is made only when a new view is inflated; a recycled view already carries one
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.ppg_item_gridview, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.scaleImageView1);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		String image_url = UrlManager.api_host_uri + infoList.get(position).cover_image;
		// Uses the image loader singleton that App configures, so its caches and loading
		// placeholder apply here.
		ImageLoader.getInstance().displayImage(image_url, holder.imageView);
		return convertView;
	}
	
	public void setAdapterChange(ArrayList<HomeBean.ComicListInfo> infoList){
		this.infoList = infoList;
		notifyDataSetChanged();
	}
	
	 static class ViewHolder {
     	TextView comicName;
     	ImageView imageView;
     	TextView totalChapter;
     	Button btn;
     }


}
