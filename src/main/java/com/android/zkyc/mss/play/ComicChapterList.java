/*
 * Holds one chapter's catalogue entry as public strings and flattens them into a Parcel, so
 * chapter lists can travel between components in an Intent. Fields are written and read back by
 * position, so writeToParcel and the private Parcel constructor must keep the same order.
 */
package com.android.zkyc.mss.play;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章节列表实现 Parceable  接口通过Intend传送対象
 */
@SuppressLint("ParcelCreator")
public class ComicChapterList implements Parcelable {

	public String chapter_number;//本章数
	public String chapter_name;//章节名
	public String chapter_id;//ID
	public String read_type;//阅读类型
	public String update_time;//上传时间 
	public String market_price;//价格
	public String is_buy;//是否已购买

	private ComicChapterList(Parcel in){
		chapter_number = in.readString();
		chapter_name = in.readString();
		chapter_id = in.readString();
		read_type = in.readString();
		update_time = in.readString();
		// is_buy is read before market_price, matching the write order rather than the order in
		// which the fields are declared; changing only one side would swap the two values.
		is_buy = in.readString();
		market_price = in.readString();
	}
	
	public ComicChapterList(String chapter_number,String chapter_name,String chapter_id,String read_type,
			String update_time,String market_price,String is_buy) {
		this.chapter_number = chapter_number;
		this.chapter_name = chapter_name;
		this.chapter_id = chapter_id;
		this.read_type = read_type;
		this.update_time = update_time;
		this.market_price = market_price;
		this.is_buy = is_buy;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(chapter_number);
		dest.writeString(chapter_name);
		dest.writeString(chapter_id);
		dest.writeString(read_type);
		dest.writeString(update_time);
		
		dest.writeString(is_buy);
		dest.writeString(market_price);
	}
	
	/**
	 * Android rebuilds each entry through this creator, for example when
	 * getParcelableArrayListExtra unpacks a list, and it uses the Parcel constructor above.
	 */
	public static final Parcelable.Creator<ComicChapterList> CREATOR = new Parcelable.Creator<ComicChapterList>() {

		@Override
		public ComicChapterList createFromParcel(Parcel source) {
			return new ComicChapterList(source);
		}

		@Override
		public ComicChapterList[] newArray(int size) {
			return new ComicChapterList[size];
		}
	};

	@Override
	public String toString() {
		// market_price and is_buy are left out of this text.
		return " chapter_number:"+chapter_number+" chapter_name:"+chapter_name+"  chapter_id:"+chapter_id+
				"  read_type:"+read_type+" update_time:"+update_time;
	}
}
