/*
 * Holds the home page reply that HomeInfoThread parses with Gson. Data carries one page of comic
 * summaries, a single BHInfo block and the total page count, all kept as Strings.
 */
package com.minolio.ppg_696_282372.jsonbean;

import java.util.ArrayList;

public class HomeBean {
	public String code;
	public String info;
	public Data data;

	public class ComicListInfo {
		public String opus_id;
		public String opus_name;
		public String cover_image;
		public String pv_num;
		public String opus_des;
		public String progress; // 0未完结，1已完结
		public String chapter_number; // 最新话
		public String update_time; // 更新时间
	}

	public class BHInfo {
		public String bh_id;
		public String bh_name;
		public String des;
		public String hori_image_url;
		public String insert_time;
	}

	public class Data {
		public ArrayList<ComicListInfo> list;
		public BHInfo bh_info;
		/**
		 * This is text, so callers must parse it before using it as a number or a loop bound.
		 */
		public String all_page; // 总页数
		public String api_host_uri;
	}
}
