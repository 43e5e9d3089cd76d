package com.talmemex.ppg_696_282372.hjmh;

public final class R {
	public static final class anim {
		public static final int activit_finish_out=0x7f040000;
		public static final int activity_finish_in=0x7f040001;
		public static final int activityin=0x7f040002;
		public static final int activityin2=0x7f040003;
		public static final int activityout=0x7f040004;
		public static final int activityout2=0x7f040005;
		public static final int playactivity_menu_x_in=0x7f040006;
		public static final int playactivity_menu_x_out=0x7f040007;
		public static final int playactivity_menu_y_in=0x7f040008;
		public static final int playactivity_menu_y_in2=0x7f040009;
		public static final int playactivity_menu_y_out=0x7f04000a;
		public static final int playactivity_menu_y_out2=0x7f04000b;
	}
	public static final class attr {
		public static final int Items=0x7f010010;
		public static final int Names=0x7f010015;
		public static final int SelectedItem=0x7f010011;
		public static final int UseReflection=0x7f01000f;
		public static final int allowWidthFull=0x7f01000d;
		public static final int borderRadius=0x7f010007;
		public static final int border_color=0x7f01000b;
		public static final int border_width=0x7f01000a;
		public static final int column_count_landscape=0x7f010001;
		public static final int column_count_portrait=0x7f010000;
		public static final int disableViewPager=0x7f01000e;
		public static final int fab_colorNormal=0x7f01002d;
		public static final int fab_colorPressed=0x7f01002c;
		public static final int fab_shadow=0x7f01002e;
		public static final int fab_type=0x7f01002f;
		public static final int fromDeg=0x7f01001f;
		public static final int grid_paddingBottom=0x7f010006;
		public static final int grid_paddingLeft=0x7f010003;
		public static final int grid_paddingRight=0x7f010004;
		public static final int grid_paddingTop=0x7f010005;
		public static final int item_margin=0x7f010002;
		public static final int max=0x7f010029;
		public static final int maxQuantity=0x7f010014;
		public static final int maxTheta=0x7f010012;
		public static final int minQuantity=0x7f010013;
		public static final int pivotX=0x7f010021;
		public static final int pivotY=0x7f010022;
		public static final int riv_border_color=0x7f010018;
		public static final int riv_border_width=0x7f010017;
		public static final int riv_corner_radius=0x7f010016;
		public static final int riv_mutate_background=0x7f010019;
		public static final int riv_oval=0x7f01001a;
		public static final int riv_tile_mode=0x7f01001b;
		public static final int riv_tile_mode_x=0x7f01001c;
		public static final int riv_tile_mode_y=0x7f01001d;
		public static final int rollType=0x7f01001e;
		public static final int roundColor=0x7f010024;
		public static final int roundProgressColor=0x7f010025;
		public static final int roundWidth=0x7f010026;
		public static final int slidingBlock=0x7f01000c;
		public static final int src=0x7f010009;
		public static final int str_text=0x7f010023;
		public static final int style=0x7f01002b;
		public static final int textColor=0x7f010027;
		public static final int textIsDisplayable=0x7f01002a;
		public static final int textSize=0x7f010028;
		public static final int toDeg=0x7f010020;
		public static final int type1=0x7f010008;
	}
	public static final class color {
		public static final int alpha_orange=0x7f060012;
		public static final int bgcolor=0x7f06000c;
		public static final int black=0x7f060013;
		public static final int chanale_title_bg_select=0x7f06000a;
		public static final int dialog_btn_cancle_enable=0x7f060017;
		public static final int dialog_btn_cancle_press=0x7f060018;
		public static final int dialog_btn_sure_enable=0x7f060019;
		public static final int dialog_btn_sure_press=0x7f06001a;
		public static final int dialog_title_bg=0x7f060014;
		public static final int dividerline=0x7f060001;
		public static final int driverline=0x7f06000b;
		public static final int grey=0x7f060008;
		public static final int holo_blue_bright=0x7f060005;
		public static final int holo_green_light=0x7f060004;
		public static final int holo_orange_light=0x7f060006;
		public static final int holo_red_light=0x7f060003;
		public static final int home_gridview=0x7f060007;
		public static final int light_blue=0x7f060000;
		public static final int list_item_pressed=0x7f06000f;
		public static final int listview_item_enable=0x7f06001b;
		public static final int listview_item_press=0x7f06001c;
		public static final int orange=0x7f060011;
		public static final int playactivity_menu_bg=0x7f060010;
		public static final int tabs_item_bg=0x7f060009;
		public static final int text_comicdetail=0x7f06000d;
		public static final int textcolor1=0x7f06000e;
		public static final int white=0x7f060002;
		public static final int zk_text_edit=0x7f060016;
		public static final int zk_text_hint=0x7f060015;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070001;
		public static final int activity_vertical_margin=0x7f070002;
		public static final int fab_mini_shadow_size=0x7f070010;
		public static final int fab_shadow_size=0x7f07000f;
		public static final int fab_size_mini=0x7f07000e;
		public static final int fab_size_normal=0x7f07000d;
		public static final int font_small_size=0x7f070000;
		public static final int home_gridview_margin=0x7f070005;
		public static final int ldrawer_barSize=0x7f070007;
		public static final int ldrawer_drawableSize=0x7f070006;
		public static final int ldrawer_gapBetweenBars=0x7f07000a;
		public static final int ldrawer_middleBarArrowSize=0x7f07000b;
		public static final int ldrawer_thickness=0x7f070009;
		public static final int ldrawer_topBottomBarArrowSize=0x7f070008;
		public static final int navdrawer_width=0x7f07000c;
		public static final int tabs_bottom_margin=0x7f070004;
		public static final int tabs_top_margin=0x7f070003;
	}
	public static final class drawable {
		public static final int alipay_recharge_bg_select=0x7f020000;
		public static final int back_btn_select=0x7f020001;
		public static final int back_img_black=0x7f020002;
		public static final int back_img_white=0x7f020003;
		public static final int back_title_text_select=0x7f020004;
		public static final int books=0x7f020005;
		public static final int common_loading_0=0x7f020006;
		public static final int common_loading_1=0x7f020007;
		public static final int common_loading_2=0x7f020008;
		public static final int common_loading_3=0x7f020009;
		public static final int face_mh_fg=0x7f02000a;
		public static final int fg_cover_detail=0x7f02000b;
		public static final int fg_third_opus_detail=0x7f02000c;
		public static final int five=0x7f02000d;
		public static final int free_flag=0x7f02000e;
		public static final int ic_alipay_checked=0x7f02000f;
		public static final int ic_alipay_enable=0x7f020010;
		public static final int ic_comic_state=0x7f020011;
		public static final int ic_mobile_recharge_checked=0x7f020012;
		public static final int ic_mobile_recharge_enable=0x7f020013;
		public static final int ic_sort_fan=0x7f020014;
		public static final int ic_sort_zheng=0x7f020015;
		public static final int list_mulu_item_select=0x7f020016;
		public static final int list_mulu_item_select2=0x7f020017;
		public static final int load_progress_orange=0x7f020018;
		public static final int load_progress_white=0x7f020019;
		public static final int loading=0x7f02001a;
		public static final int loading_animation_list=0x7f02001b;
		public static final int login_btn_bg_select=0x7f02001c;
		public static final int logo=0x7f02001d;
		public static final int moblie_recharge_bg_select=0x7f02001e;
		public static final int now_play=0x7f02001f;
		public static final int p=0x7f020020;
		public static final int paied_flag=0x7f020021;
		public static final int ppg_ce_bg=0x7f020022;
		public static final int ppg_sjbg=0x7f020023;
		public static final int ppg_text=0x7f020024;
		public static final int ppg_top=0x7f020025;
		public static final int ppg_user=0x7f020026;
		public static final int probar_draw_select=0x7f020027;
		public static final int radiobtn_text_select=0x7f020028;
		public static final int ten=0x7f020029;
		public static final int user=0x7f02002a;
	}
	public static final class id {
		public static final int FILL=0x7f050009;
		public static final int STROKE=0x7f050008;
		public static final int author_jj=0x7f05003e;
		public static final int author_name=0x7f05003a;
		public static final int author_name22=0x7f05003d;
		public static final int author_photo=0x7f05003c;
		public static final int back_btn=0x7f050032;
		public static final int bar_load=0x7f050028;
		public static final int btn_finish=0x7f050043;
		public static final int btn_recharge_next=0x7f05002e;
		public static final int btn_top_menu=0x7f050034;
		public static final int circle=0x7f050000;
		public static final int clamp=0x7f050002;
		public static final int comic_author=0x7f050012;
		public static final int comic_category=0x7f050014;
		public static final int comic_introduce=0x7f05001d;
		public static final int comic_name=0x7f050010;
		public static final int comic_play=0x7f05001b;
		public static final int comic_popular=0x7f050018;
		public static final int comic_state=0x7f050016;
		public static final int comic_time=0x7f05001a;
		public static final int ddo_pay_view=0x7f050030;
		public static final int gridview=0x7f050040;
		public static final int img_comic_icon=0x7f05000f;
		public static final int img_list_rank=0x7f050021;
		public static final int img_on_off=0x7f05001f;
		public static final int img_play_load=0x7f050027;
		public static final int img_price_flag=0x7f050037;
		public static final int layout_exitsystem=0x7f05002f;
		public static final int layout_loading=0x7f050026;
		public static final int linear2=0x7f050046;
		public static final int linearLayout1=0x7f05000e;
		public static final int linear_bottom_tishi=0x7f050024;
		public static final int linear_btn=0x7f05001e;
		public static final int lv_item_bg=0x7f050036;
		public static final int lv_mulu=0x7f050022;
		public static final int mini=0x7f05000b;
		public static final int mirror=0x7f050004;
		public static final int normal=0x7f05000a;
		public static final int playlayout=0x7f050025;
		public static final int ppg_share=0x7f05003f;
		public static final int probar_detail_load=0x7f050023;
		public static final int progressbar=0x7f050041;
		public static final int radioGroup1=0x7f05002b;
		public static final int radio_huafei=0x7f05002c;
		public static final int radio_zhifubao=0x7f05002d;
		public static final int repeat=0x7f050003;
		public static final int round=0x7f050001;
		public static final int scaleImageView1=0x7f050042;
		public static final int sv_linear=0x7f05000d;
		public static final int textView1=0x7f050020;
		public static final int textView2=0x7f050013;
		public static final int textView4=0x7f050015;
		public static final int textView6=0x7f050017;
		public static final int textView8=0x7f050019;
		public static final int textauthor=0x7f050011;
		public static final int top_loging_layout=0x7f05002a;
		public static final int toplayout=0x7f050031;
		public static final int topmenu=0x7f05000c;
		public static final int tv_activity_title=0x7f050044;
		public static final int tv_chapter_title=0x7f050038;
		public static final int tv_load_num=0x7f050029;
		public static final int tv_sub_title=0x7f050045;
		public static final int user=0x7f050039;
		public static final int user3=0x7f05003b;
		public static final int view1=0x7f050033;
		public static final int viewline=0x7f050035;
		public static final int viewline3=0x7f05001c;
		public static final int x=0x7f050005;
		public static final int y=0x7f050006;
		public static final int z=0x7f050007;
	}
	public static final class layout {
		public static final int activity_comic_detail=0x7f030000;
		public static final int activity_comic_play=0x7f030001;
		public static final int activity_recharge=0x7f030002;
		public static final int ddo_pay=0x7f030003;
		public static final int header_layout=0x7f030004;
		public static final int item_listview_mulu=0x7f030005;
		public static final int main_activity=0x7f030006;
		public static final int ppg_item_gridview=0x7f030007;
		public static final int top_title_farther=0x7f030008;
	}
	public static final class menu {
		public static final int test=0x7f0a0000;
	}
	public static final class string {
		public static final int action_settings=0x7f080001;
		public static final int app_name=0x7f080000;
		public static final int category=0x7f080013;
		public static final int cellect=0x7f08000f;
		public static final int comic_play_activity=0x7f080005;
		public static final int comment=0x7f080011;
		public static final int down=0x7f080012;
		public static final int errcode_cancel=0x7f080025;
		public static final int errcode_deny=0x7f080026;
		public static final int errcode_success=0x7f080024;
		public static final int errcode_unknown=0x7f080027;
		public static final int fenxiang=0x7f08001d;
		public static final int graffiti=0x7f08001f;
		public static final int hello_world=0x7f080002;
		public static final int hot_comic=0x7f08000d;
		public static final int landscape=0x7f080022;
		public static final int mine_feedback=0x7f080028;
		public static final int mulu=0x7f08001c;
		public static final int netstate1=0x7f080017;
		public static final int netstate2=0x7f080018;
		public static final int new_comic=0x7f08000c;
		public static final int popular=0x7f080015;
		public static final int portrait=0x7f080023;
		public static final int refresh=0x7f08001a;
		public static final int rollpage=0x7f080020;
		public static final int setting=0x7f080019;
		public static final int share=0x7f080010;
		public static final int shuqian=0x7f08001e;
		public static final int singlepage=0x7f080021;
		public static final int state=0x7f080014;
		public static final int style_comic=0x7f08000e;
		public static final int title_activity_avatar_edit=0x7f080006;
		public static final int title_activity_class_detail=0x7f08000a;
		public static final int title_activity_collect=0x7f080007;
		public static final int title_activity_comic_detail=0x7f080004;
		public static final int title_activity_history=0x7f08002b;
		public static final int title_activity_login=0x7f080008;
		public static final int title_activity_regist=0x7f080009;
		public static final int title_activity_search=0x7f08002c;
		public static final int title_activity_setting=0x7f08000b;
		public static final int title_activity_start=0x7f080003;
		public static final int txt_btn_cancel=0x7f080029;
		public static final int txt_btn_commit=0x7f08002a;
		public static final int updatetime=0x7f080016;
		public static final int user_name=0x7f08001b;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f090000;
		public static final int AppTheme=0x7f090001;
		public static final int ComicDetailTextStyle2=0x7f090002;
		public static final int btnbackstyle=0x7f090004;
		public static final int btnstyle=0x7f090003;
	}
	public static final class styleable {
		public static final int[] Carousel={
			0x010100af, 0x01010198, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
		};
		public static final int[] CircleImageView={
			0x7f01000a, 0x7f01000b
		};
		public static final int CircleImageView_border_color=1;
		public static final int CircleImageView_border_width=0;
		public static final int Carousel_Items=3;
		public static final int Carousel_Names=8;
		public static final int Carousel_SelectedItem=4;
		public static final int Carousel_UseReflection=2;
		public static final int Carousel_android_animationDuration=1;
		public static final int Carousel_android_gravity=0;
		public static final int Carousel_maxQuantity=7;
		public static final int Carousel_maxTheta=5;
		public static final int Carousel_minQuantity=6;
		public static final int[] FloatingActionButton={
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
		};
		public static final int FloatingActionButton_fab_colorNormal=1;
		public static final int FloatingActionButton_fab_colorPressed=0;
		public static final int FloatingActionButton_fab_shadow=2;
		public static final int FloatingActionButton_fab_type=3;
		public static final int[] PagerSlidingTabStrip={
			0x7f01000c, 0x7f01000d, 0x7f01000e
		};
		public static final int PagerSlidingTabStrip_slidingBlock=0;
		public static final int PagerSlidingTabStrip_allowWidthFull=1;
		public static final int PagerSlidingTabStrip_disableViewPager=2;
		public static final int[] Rotate3dAnimation={
			0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
			0x7f010022
		};
		public static final int Rotate3dAnimation_fromDeg=1;
		public static final int Rotate3dAnimation_pivotX=3;
		public static final int Rotate3dAnimation_pivotY=4;
		public static final int Rotate3dAnimation_rollType=0;
		public static final int Rotate3dAnimation_toDeg=2;
		public static final int[] RoundImageView={
			0x7f010007, 0x7f010008, 0x7f010009
		};
		public static final int RoundImageView_borderRadius=0;
		public static final int RoundImageView_src=2;
		public static final int RoundImageView_type1=1;
		public static final int[] RoundProgressBar={
			0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
			0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
			0x7f01002b
		};
		public static final int RoundProgressBar_max=6;
		public static final int RoundProgressBar_roundColor=1;
		public static final int RoundProgressBar_roundProgressColor=2;
		public static final int RoundProgressBar_roundWidth=3;
		public static final int RoundProgressBar_str_text=0;
		public static final int RoundProgressBar_style=8;
		public static final int RoundProgressBar_textColor=4;
		public static final int RoundProgressBar_textSize=5;
		public static final int RoundProgressBar_textIsDisplayable=7;
		public static final int[] RoundedImageView={
			0x0101011d, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d
		};
		public static final int RoundedImageView_android_scaleType=0;
		public static final int RoundedImageView_riv_border_color=3;
		public static final int RoundedImageView_riv_border_width=2;
		public static final int RoundedImageView_riv_corner_radius=1;
		public static final int RoundedImageView_riv_mutate_background=4;
		public static final int RoundedImageView_riv_oval=5;
		public static final int RoundedImageView_riv_tile_mode=6;
		public static final int RoundedImageView_riv_tile_mode_x=7;
		public static final int RoundedImageView_riv_tile_mode_y=8;
		public static final int[] StaggeredGridView={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006
		};
		public static final int StaggeredGridView_column_count_landscape=1;
		public static final int StaggeredGridView_column_count_portrait=0;
		public static final int StaggeredGridView_grid_paddingBottom=6;
		public static final int StaggeredGridView_grid_paddingLeft=3;
		public static final int StaggeredGridView_grid_paddingRight=4;
		public static final int StaggeredGridView_grid_paddingTop=5;
		public static final int StaggeredGridView_item_margin=2;
	}
}
