/*
 * Holds the comic detail reply that ComicDetailInfoThread parses with Gson. A status code and
 * message wrap one Data object, which carries the work's metadata, its chapter list and its
 * category list. Every flag, count and price is a String, so callers compare against text such as
 * "0" or "1" rather than integers.
 */
package com.minolio.ppg_696_282372.jsonbean;

import com.android.zkyc.mss.play.ComicChapterList;

import java.util.ArrayList;

public class ComicDetailBean {

	public String code;
	public String info;
	public Data data;

	public class ChapterInfo {
		public String chapter_id;
		public String chapter_number;
		public String chapter_name;
		public String update_time;
		public String read_type; // 0免费， 1付费
		public String market_price; // 价格
		public String is_buy; // 0未购买，1是购买
		public String opus_id;
	}

	public class Data {
		public String user_id;
		public String opus_id;
		public String opus_name;
		public String chapter_number;
		public String opus_des;
		public String cover_image;
		public String update_time;
		public String read_order; // 0正序，1逆序
		public ArrayList<ComicChapterList> chapter_list;
		public String is_fav; // 是否收藏：0未收藏，1已收藏
		public String authorize; // 0上架中，1已下架
		public String progress; // 0连载中，1已完结
		public String is_opus_buy; // 0未购买，1是已购买
		public String order_id;
		public String comment_num;
		public ArrayList<Category> sort_list; // 分类数组，详情查看category
		public String share_url;
		public String is_today_free; // 0非当日免费，1当日免费（包月有效）
		public String original_author_name;
		public String api_host_uri;
	}

	/**
	 * Only the title is mapped here, and Gson skips any other JSON fields a category entry has.
	 */
	public class Category {
		public String title;
		
	}
}
