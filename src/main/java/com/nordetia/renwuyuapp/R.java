package com.nordetia.renwuyuapp;

public final class R {

	public static final class styleable {

		public static final int BICircleImageView_border_color = 1;

		public static final int BICircleImageView_border_width = 0;

		public static final int BannerLayoutStyle_autoPlayDuration = 10;

		public static final int BannerLayoutStyle_defaultImage = 13;

		public static final int BannerLayoutStyle_indicatorMargin = 9;

		public static final int BannerLayoutStyle_indicatorPosition = 7;

		public static final int BannerLayoutStyle_indicatorShape = 2;

		public static final int BannerLayoutStyle_indicatorSpace = 8;

		public static final int BannerLayoutStyle_isAutoPlay = 12;

		public static final int BannerLayoutStyle_scrollDuration = 11;

		public static final int BannerLayoutStyle_selectedIndicatorColor = 0;

		public static final int BannerLayoutStyle_selectedIndicatorHeight = 3;

		public static final int BannerLayoutStyle_selectedIndicatorWidth = 4;

		public static final int BannerLayoutStyle_unSelectedIndicatorColor = 1;

		public static final int BannerLayoutStyle_unSelectedIndicatorHeight = 5;

		public static final int BannerLayoutStyle_unSelectedIndicatorWidth = 6;

		public static final int NumberPicker_internalLayout = 8;

		public static final int NumberPicker_internalMaxHeight = 5;

		public static final int NumberPicker_internalMaxWidth = 7;

		public static final int NumberPicker_internalMinHeight = 4;

		public static final int NumberPicker_internalMinWidth = 6;

		public static final int NumberPicker_selectionDivider = 1;

		public static final int NumberPicker_selectionDividerHeight = 2;

		public static final int NumberPicker_selectionDividersDistance = 3;

		public static final int NumberPicker_solidColor = 0;

		public static final int NumberPicker_virtualButtonPressedDrawable = 9;

		public static final int SwipeBackLayout_edge_flag = 1;

		public static final int SwipeBackLayout_edge_size = 0;

		public static final int SwipeBackLayout_shadow_bottom = 4;

		public static final int SwipeBackLayout_shadow_left = 2;

		public static final int SwipeBackLayout_shadow_right = 3;

		public static final int[] BICircleImageView = {2130771970, 2130771971};

		public static final int[] BannerLayoutStyle = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
				2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
				2130771985};

		public static final int[] NumberPicker = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
				2130771991, 2130771992, 2130771993, 2130771994, 2130771995};

		public static final int[] SwipeBackLayout = {2130771996, 2130771997, 2130771998, 2130771999, 2130772000};
	}

	public static final class attr {

		public static final int SwipeBackLayoutStyle = 2130771968;

		public static final int numberPickerStyle = 2130771969;

		public static final int border_width = 2130771970;

		public static final int border_color = 2130771971;

		public static final int selectedIndicatorColor = 2130771972;

		public static final int unSelectedIndicatorColor = 2130771973;

		public static final int indicatorShape = 2130771974;

		public static final int selectedIndicatorHeight = 2130771975;

		public static final int selectedIndicatorWidth = 2130771976;

		public static final int unSelectedIndicatorHeight = 2130771977;

		public static final int unSelectedIndicatorWidth = 2130771978;

		public static final int indicatorPosition = 2130771979;

		public static final int indicatorSpace = 2130771980;

		public static final int indicatorMargin = 2130771981;

		public static final int autoPlayDuration = 2130771982;

		public static final int scrollDuration = 2130771983;

		public static final int isAutoPlay = 2130771984;

		public static final int defaultImage = 2130771985;

		public static final int solidColor = 2130771986;

		public static final int selectionDivider = 2130771987;

		public static final int selectionDividerHeight = 2130771988;

		public static final int selectionDividersDistance = 2130771989;

		public static final int internalMinHeight = 2130771990;

		public static final int internalMaxHeight = 2130771991;

		public static final int internalMinWidth = 2130771992;

		public static final int internalMaxWidth = 2130771993;

		public static final int virtualButtonPressedDrawable = 2130771995;

		public static final int internalLayout = 2130771994;

		public static final int edge_size = 2130771996;

		public static final int edge_flag = 2130771997;

		public static final int shadow_left = 2130771998;

		public static final int shadow_right = 2130771999;

		public static final int shadow_bottom = 2130772000;
	}

	public static final class style {

		public static final int AppBaseTheme = 2131361792;

		public static final int AppTheme = 2131361793;

		public static final int MyDialog = 2131361794;

		public static final int NPWidget = 2131361795;

		public static final int NPWidget_Holo_Light_NumberPicker = 2131361796;

		public static final int NPWidget_Holo_NumberPicker = 2131361797;

		public static final int NPWidget_NumberPicker = 2131361798;

		public static final int ProgressBar_Experience_Style = 2131361799;

		public static final int SampleTheme_Light = 2131361800;

		public static final int SwipeBackLayout = 2131361801;

		public static final int Theme_UMDefault = 2131361802;

		public static final int Theme_UMDialog = 2131361803;

		public static final int entertainment_radiobutton = 2131361804;

		public static final int menu_more_popupwindow = 2131361805;

		public static final int personal_list_text = 2131361806;

		public static final int popupwindow = 2131361807;

		public static final int tab_radiobutton = 2131361808;

		public static final int task_order_progress = 2131361809;

		public static final int translucent_no_title = 2131361810;

		public static final int umeng_socialize_action_bar_item_im = 2131361811;

		public static final int umeng_socialize_action_bar_item_tv = 2131361812;

		public static final int umeng_socialize_action_bar_itemlayout = 2131361813;

		public static final int umeng_socialize_dialog_anim_fade = 2131361814;

		public static final int umeng_socialize_dialog_animations = 2131361815;

		public static final int umeng_socialize_divider = 2131361816;

		public static final int umeng_socialize_edit_padding = 2131361817;

		public static final int umeng_socialize_list_item = 2131361818;

		public static final int umeng_socialize_popup_dialog = 2131361819;

		public static final int umeng_socialize_popup_dialog_anim = 2131361820;

		public static final int umeng_socialize_shareboard_animation = 2131361821;
	}

	public static final class string {

		public static final int Hair_task = 2131034209;

		public static final int Public_number = 2131034210;

		public static final int Public_number2 = 2131034211;

		public static final int Public_number3 = 2131034212;

		public static final int URL = 2131034213;

		public static final int about_us = 2131034214;

		public static final int accept_task = 2131034215;

		public static final int accept_the_task = 2131034216;

		public static final int account_number = 2131034217;

		public static final int account_number_ = 2131034218;

		public static final int add_address = 2131034219;

		public static final int address = 2131034220;

		public static final int address_manger = 2131034221;

		public static final int age_ = 2131034222;

		public static final int app_name = 2131034223;

		public static final int approval = 2131034224;

		public static final int area = 2131034225;

		public static final int asyn_request = 2131034226;

		public static final int attention = 2131034227;

		public static final int attention_task = 2131034228;

		public static final int authentication = 2131034229;

		public static final int balance = 2131034230;

		public static final int call_phone = 2131034231;

		public static final int cancel = 2131034232;

		public static final int cancel_mission = 2131034233;

		public static final int check_update = 2131034234;

		public static final int clear_cache = 2131034235;

		public static final int click_to_enter = 2131034236;

		public static final int close = 2131034237;

		public static final int company = 2131034238;

		public static final int complete = 2131034239;

		public static final int complete_wait = 2131034240;

		public static final int confirm = 2131034241;

		public static final int confirm_delivery_address = 2131034242;

		public static final int confirm_join = 2131034243;

		public static final int credit = 2131034244;

		public static final int current_rank_info = 2131034245;

		public static final int day_format = 2131034246;

		public static final int description = 2131034247;

		public static final int do_not = 2131034248;

		public static final int entertainment = 2131034249;

		public static final int entry_fee = 2131034250;

		public static final int event_details = 2131034251;

		public static final int exchange = 2131034252;

		public static final int exit_app_once_more = 2131034253;

		public static final int experience = 2131034254;

		public static final int experience_gifts_needed = 2131034255;

		public static final int forwarding = 2131034256;

		public static final int get_data_error = 2131034257;

		public static final int gift_presentation = 2131034258;

		public static final int gift_shipping_instructions = 2131034259;

		public static final int has_joined = 2131034260;

		public static final int hour_format = 2131034261;

		public static final int invalid_links = 2131034262;

		public static final int invite_friends = 2131034263;

		public static final int join = 2131034264;

		public static final int login_or_register = 2131034265;

		public static final int login_out = 2131034266;

		public static final int look = 2131034267;

		public static final int microblog = 2131034268;

		public static final int minute_format = 2131034269;

		public static final int my_concern = 2131034270;

		public static final int my_exchange = 2131034271;

		public static final int my_share = 2131034272;

		public static final int my_wallet = 2131034273;

		public static final int name_ = 2131034274;

		public static final int notwork = 2131034275;

		public static final int official = 2131034276;

		public static final int official_website = 2131034277;

		public static final int personal_center = 2131034278;

		public static final int personal_info = 2131034279;

		public static final int personal_sex_woman = 2131034280;

		public static final int posts_detail = 2131034281;

		public static final int pressed_the_wrong_button = 2131034282;

		public static final int prizes_exchange = 2131034283;

		public static final int prizes_experience = 2131034284;

		public static final int published_share = 2131034285;

		public static final int pull_to_refresh_footer_pull_label = 2131034286;

		public static final int pull_to_refresh_footer_refreshing_label = 2131034287;

		public static final int pull_to_refresh_footer_release_label = 2131034288;

		public static final int pull_to_refresh_pull_label = 2131034289;

		public static final int pull_to_refresh_refreshing_label = 2131034290;

		public static final int pull_to_refresh_release_label = 2131034291;

		public static final int pull_to_refresh_tap_label = 2131034292;

		public static final int push_sound = 2131034293;

		public static final int ranking_list = 2131034294;

		public static final int recharge = 2131034295;

		public static final int redeem_success = 2131034296;

		public static final int releas_task = 2131034297;

		public static final int releas_task_ing = 2131034298;

		public static final int release_task_address = 2131034299;

		public static final int release_task_author = 2131034300;

		public static final int release_task_content_hint = 2131034301;

		public static final int release_task_default_people_count = 2131034302;

		public static final int release_task_hide = 2131034303;

		public static final int release_task_hide_info = 2131034304;

		public static final int release_task_hide_write = 2131034305;

		public static final int release_task_money = 2131034306;

		public static final int release_task_people = 2131034307;

		public static final int release_task_phone = 2131034308;

		public static final int release_task_time = 2131034309;

		public static final int release_task_title_hint = 2131034310;

		public static final int release_task_why_hide = 2131034311;

		public static final int released_the_task = 2131034312;

		public static final int request_timed_out = 2131034313;

		public static final int review = 2131034314;

		public static final int save = 2131034315;

		public static final int save_picture = 2131034316;

		public static final int server_error = 2131034317;

		public static final int set_up = 2131034318;

		public static final int sex_ = 2131034319;

		public static final int share = 2131034320;

		public static final int shared = 2131034321;

		public static final int ssdk_alipay = 2131034112;

		public static final int ssdk_alipay_client_inavailable = 2131034113;

		public static final int ssdk_alipaymoments = 2131034114;

		public static final int ssdk_bluetooth = 2131034115;

		public static final int ssdk_dingding = 2131034116;

		public static final int ssdk_dont_keep_activitys_client = 2131034117;

		public static final int ssdk_douban = 2131034118;

		public static final int ssdk_dropbox = 2131034119;

		public static final int ssdk_email = 2131034120;

		public static final int ssdk_evernote = 2131034121;

		public static final int ssdk_facebook = 2131034122;

		public static final int ssdk_facebookmessenger = 2131034123;

		public static final int ssdk_facebookmessenger_client_inavailable = 2131034124;

		public static final int ssdk_flickr = 2131034125;

		public static final int ssdk_foursquare = 2131034126;

		public static final int ssdk_gender_female = 2131034127;

		public static final int ssdk_gender_male = 2131034128;

		public static final int ssdk_google_plus_client_inavailable = 2131034129;

		public static final int ssdk_googleplus = 2131034130;

		public static final int ssdk_instagram = 2131034131;

		public static final int ssdk_instagram_client_inavailable = 2131034132;

		public static final int ssdk_instapager_email_or_password_incorrect = 2131034133;

		public static final int ssdk_instapager_login_html = 2131034322;

		public static final int ssdk_instapaper = 2131034134;

		public static final int ssdk_instapaper_email = 2131034135;

		public static final int ssdk_instapaper_login = 2131034136;

		public static final int ssdk_instapaper_logining = 2131034137;

		public static final int ssdk_instapaper_pwd = 2131034138;

		public static final int ssdk_kaixin = 2131034139;

		public static final int ssdk_kakaostory = 2131034140;

		public static final int ssdk_kakaostory_client_inavailable = 2131034141;

		public static final int ssdk_kakaotalk = 2131034142;

		public static final int ssdk_kakaotalk_client_inavailable = 2131034143;

		public static final int ssdk_laiwang = 2131034144;

		public static final int ssdk_laiwang_client_inavailable = 2131034145;

		public static final int ssdk_laiwangmoments = 2131034146;

		public static final int ssdk_line = 2131034147;

		public static final int ssdk_line_client_inavailable = 2131034148;

		public static final int ssdk_linkedin = 2131034149;

		public static final int ssdk_meipai = 2131034150;

		public static final int ssdk_mingdao = 2131034151;

		public static final int ssdk_mingdao_share_content = 2131034152;

		public static final int ssdk_neteasemicroblog = 2131034153;

		public static final int ssdk_oks_cancel = 2131034154;

		public static final int ssdk_oks_confirm = 2131034155;

		public static final int ssdk_oks_contacts = 2131034156;

		public static final int ssdk_oks_multi_share = 2131034157;

		public static final int ssdk_oks_pull_to_refresh = 2131034158;

		public static final int ssdk_oks_refreshing = 2131034159;

		public static final int ssdk_oks_release_to_refresh = 2131034160;

		public static final int ssdk_oks_share = 2131034161;

		public static final int ssdk_oks_share_canceled = 2131034162;

		public static final int ssdk_oks_share_completed = 2131034163;

		public static final int ssdk_oks_share_failed = 2131034164;

		public static final int ssdk_oks_sharing = 2131034165;

		public static final int ssdk_pinterest = 2131034166;

		public static final int ssdk_pinterest_client_inavailable = 2131034167;

		public static final int ssdk_plurk = 2131034168;

		public static final int ssdk_pocket = 2131034169;

		public static final int ssdk_qq = 2131034170;

		public static final int ssdk_qq_client_inavailable = 2131034171;

		public static final int ssdk_qzone = 2131034172;

		public static final int ssdk_renren = 2131034173;

		public static final int ssdk_share_sina_web_close = 2131034174;

		public static final int ssdk_share_sina_web_net_error = 2131034175;

		public static final int ssdk_share_sina_web_refresh = 2131034176;

		public static final int ssdk_share_sina_web_title = 2131034177;

		public static final int ssdk_share_to_facebook = 2131034178;

		public static final int ssdk_share_to_googleplus = 2131034179;

		public static final int ssdk_share_to_mingdao = 2131034180;

		public static final int ssdk_share_to_qq = 2131034181;

		public static final int ssdk_share_to_qzone = 2131034182;

		public static final int ssdk_share_to_qzone_default = 2131034183;

		public static final int ssdk_share_to_youtube = 2131034184;

		public static final int ssdk_shortmessage = 2131034185;

		public static final int ssdk_sinaweibo = 2131034186;

		public static final int ssdk_sms_btn_next = 2131034323;

		public static final int ssdk_sms_btn_submit = 2131034324;

		public static final int ssdk_sms_dialog_btn_cancel = 2131034325;

		public static final int ssdk_sms_dialog_btn_ok = 2131034326;

		public static final int ssdk_sms_dialog_text = 2131034327;

		public static final int ssdk_sms_dialog_title = 2131034328;

		public static final int ssdk_sohumicroblog = 2131034187;

		public static final int ssdk_sohusuishenkan = 2131034188;

		public static final int ssdk_symbol_ellipsis = 2131034189;

		public static final int ssdk_tencentweibo = 2131034190;

		public static final int ssdk_tumblr = 2131034191;

		public static final int ssdk_twitter = 2131034192;

		public static final int ssdk_use_login_button = 2131034193;

		public static final int ssdk_vkontakte = 2131034194;

		public static final int ssdk_website = 2131034195;

		public static final int ssdk_wechat = 2131034196;

		public static final int ssdk_wechat_client_inavailable = 2131034197;

		public static final int ssdk_wechatfavorite = 2131034198;

		public static final int ssdk_wechatmoments = 2131034199;

		public static final int ssdk_weibo_oauth_regiseter = 2131034200;

		public static final int ssdk_weibo_upload_content = 2131034201;

		public static final int ssdk_whatsapp = 2131034202;

		public static final int ssdk_whatsapp_client_inavailable = 2131034203;

		public static final int ssdk_yixin = 2131034204;

		public static final int ssdk_yixin_client_inavailable = 2131034205;

		public static final int ssdk_yixinmoments = 2131034206;

		public static final int ssdk_youdao = 2131034207;

		public static final int ssdk_youtube = 2131034208;

		public static final int submit = 2131034329;

		public static final int task = 2131034330;

		public static final int task_cancle_edit_hint = 2131034331;

		public static final int task_cancle_reason_title = 2131034332;

		public static final int task_complete_info = 2131034333;

		public static final int task_complete_wrap = 2131034334;

		public static final int task_detail = 2131034335;

		public static final int task_get_on_wrap = 2131034336;

		public static final int task_order_wrap = 2131034337;

		public static final int task_record = 2131034338;

		public static final int task_search_hint = 2131034339;

		public static final int tasking = 2131034340;

		public static final int time = 2131034341;

		public static final int total_rank = 2131034342;

		public static final int txt_app_name = 2131034343;

		public static final int txt_attestation = 2131034344;

		public static final int txt_edition = 2131034345;

		public static final int umeng_example_home_btn_plus = 2131034346;

		public static final int umeng_socialize_back = 2131034347;

		public static final int umeng_socialize_cancel_btn_str = 2131034348;

		public static final int umeng_socialize_comment = 2131034349;

		public static final int umeng_socialize_comment_detail = 2131034350;

		public static final int umeng_socialize_content_hint = 2131034351;

		public static final int umeng_socialize_friends = 2131034352;

		public static final int umeng_socialize_img_des = 2131034353;

		public static final int umeng_socialize_login = 2131034354;

		public static final int umeng_socialize_login_qq = 2131034355;

		public static final int umeng_socialize_msg_hor = 2131034356;

		public static final int umeng_socialize_msg_min = 2131034357;

		public static final int umeng_socialize_msg_sec = 2131034358;

		public static final int umeng_socialize_near_At = 2131034359;

		public static final int umeng_socialize_network_break_alert = 2131034360;

		public static final int umeng_socialize_send = 2131034361;

		public static final int umeng_socialize_send_btn_str = 2131034362;

		public static final int umeng_socialize_share = 2131034363;

		public static final int umeng_socialize_share_content = 2131034364;

		public static final int umeng_socialize_text_add_custom_platform = 2131034365;

		public static final int umeng_socialize_text_authorize = 2131034366;

		public static final int umeng_socialize_text_choose_account = 2131034367;

		public static final int umeng_socialize_text_comment_hint = 2131034368;

		public static final int umeng_socialize_text_douban_key = 2131034369;

		public static final int umeng_socialize_text_friend_list = 2131034370;

		public static final int umeng_socialize_text_loading_message = 2131034371;

		public static final int umeng_socialize_text_login_fail = 2131034372;

		public static final int umeng_socialize_text_qq_key = 2131034373;

		public static final int umeng_socialize_text_qq_zone_key = 2131034374;

		public static final int umeng_socialize_text_renren_key = 2131034375;

		public static final int umeng_socialize_text_sina_key = 2131034376;

		public static final int umeng_socialize_text_tencent_key = 2131034377;

		public static final int umeng_socialize_text_tencent_no_connection = 2131034378;

		public static final int umeng_socialize_text_tencent_no_install = 2131034379;

		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131034380;

		public static final int umeng_socialize_text_tencent_version_no_match = 2131034381;

		public static final int umeng_socialize_text_ucenter = 2131034382;

		public static final int umeng_socialize_text_unauthorize = 2131034383;

		public static final int umeng_socialize_text_visitor = 2131034384;

		public static final int umeng_socialize_text_waitting = 2131034385;

		public static final int umeng_socialize_text_waitting_message = 2131034386;

		public static final int umeng_socialize_text_waitting_qq = 2131034387;

		public static final int umeng_socialize_text_waitting_qzone = 2131034388;

		public static final int umeng_socialize_text_waitting_redirect = 2131034389;

		public static final int umeng_socialize_text_waitting_share = 2131034390;

		public static final int umeng_socialize_text_waitting_weixin = 2131034391;

		public static final int umeng_socialize_text_waitting_weixin_circle = 2131034392;

		public static final int umeng_socialize_text_waitting_yixin = 2131034393;

		public static final int umeng_socialize_text_waitting_yixin_circle = 2131034394;

		public static final int umeng_socialize_text_weixin_circle_key = 2131034395;

		public static final int umeng_socialize_text_weixin_key = 2131034396;

		public static final int umeng_socialize_tip_blacklist = 2131034397;

		public static final int umeng_socialize_tip_loginfailed = 2131034398;

		public static final int umeng_socialize_ucenter_login_title_guide = 2131034399;

		public static final int umeng_socialize_ucenter_login_title_platform = 2131034400;

		public static final int update_personal_info = 2131034401;

		public static final int upgrade_vip = 2131034402;

		public static final int upload_voucher = 2131034403;

		public static final int want_to_task_release = 2131034404;

		public static final int weekly_rank = 2131034405;

		public static final int withdrawals = 2131034406;

		public static final int write_content_hint = 2131034407;

		public static final int write_title_hint = 2131034408;

		public static final int you_no_login = 2131034409;
	}

	public static final class menu {

		public static final int main = 2131427328;
	}

	public static final class layout {

		public static final int aboutus_activity = 2130903040;

		public static final int activity_binding_header = 2130903041;

		public static final int activity_binding_pay_info = 2130903042;

		public static final int activity_entertainment_desc = 2130903043;

		public static final int activity_entertainment_review = 2130903044;

		public static final int activity_entrants = 2130903045;

		public static final int activity_feedback = 2130903046;

		public static final int activity_macth_task = 2130903047;

		public static final int activity_main = 2130903048;

		public static final int activity_my_money = 2130903049;

		public static final int activity_my_reply = 2130903050;

		public static final int activity_my_wallet_change = 2130903051;

		public static final int activity_other_information = 2130903052;

		public static final int activity_private_letter = 2130903053;

		public static final int activity_release_task_select_time = 2130903054;

		public static final int activity_select_time = 2130903055;

		public static final int activity_task_detail_reply = 2130903056;

		public static final int activity_withdraw = 2130903057;

		public static final int add_address_layout = 2130903058;

		public static final int address_manager_footer = 2130903059;

		public static final int address_manager_item = 2130903060;

		public static final int authentication_dialog = 2130903061;

		public static final int authentication_layout = 2130903062;

		public static final int base_listview_layout = 2130903063;

		public static final int base_titlebar_layout = 2130903064;

		public static final int city_select__item = 2130903065;

		public static final int city_select_layout = 2130903066;

		public static final int dialog_check_update = 2130903067;

		public static final int dialog_recipient_cancle = 2130903068;

		public static final int dialog_task_process = 2130903069;

		public static final int dialog_tip_layout = 2130903070;

		public static final int dialog_wallet = 2130903071;

		public static final int entertainment_detail_layout = 2130903072;

		public static final int entertainment_layout = 2130903073;

		public static final int entrants_list_item = 2130903074;

		public static final int exchange_success_layout = 2130903075;

		public static final int forget_pwd_layout = 2130903076;

		public static final int fragment_task_detail = 2130903077;

		public static final int getui_notification = 2130903078;

		public static final int gift_exchange_dialog = 2130903079;

		public static final int gift_gridview_layout = 2130903080;

		public static final int header_city_select = 2130903081;

		public static final int image_select_popupwindow = 2130903082;

		public static final int increment_popup_dialog = 2130903083;

		public static final int invite_friends_layout = 2130903084;

		public static final int item_entertainment_review = 2130903085;

		public static final int item_my_money = 2130903086;

		public static final int item_my_reply = 2130903087;

		public static final int item_recommend_rank = 2130903088;

		public static final int item_reply_msg = 2130903089;

		public static final int item_reply_task = 2130903090;

		public static final int item_task_detail_log = 2130903091;

		public static final int item_withdrawals_layout = 2130903092;

		public static final int join_enterainment_dialog = 2130903093;

		public static final int layout_relative_layout = 2130903094;

		public static final int layout_send_content = 2130903095;

		public static final int leading_layout = 2130903096;

		public static final int leading_list_item = 2130903097;

		public static final int leave_message_left_item = 2130903098;

		public static final int leave_message_right_item = 2130903099;

		public static final int listview1_layout = 2130903100;

		public static final int listview_layout = 2130903101;

		public static final int login_layout = 2130903102;

		public static final int login_register_layout = 2130903103;

		public static final int login_select_layout = 2130903104;

		public static final int look_prizes_layout = 2130903105;

		public static final int look_rank_item = 2130903106;

		public static final int menu_more_layout = 2130903107;

		public static final int my_accept_task_detail_fragment = 2130903108;

		public static final int my_accept_task_detail_layout = 2130903109;

		public static final int my_concern_layout = 2130903110;

		public static final int my_exchange_list_item = 2130903111;

		public static final int my_release_rask_detail_layout = 2130903112;

		public static final int my_wallet_layout = 2130903113;

		public static final int no_data_view_layout = 2130903114;

		public static final int notification_inc = 2130903115;

		public static final int number_picker_with_selector_wheel = 2130903116;

		public static final int official_layout = 2130903117;

		public static final int official_list_item = 2130903118;

		public static final int personal_center_layout = 2130903119;

		public static final int personal_info_layout = 2130903120;

		public static final int personal_login_layout = 2130903121;

		public static final int personal_no_login_layout = 2130903122;

		public static final int popup_chooes_time = 2130903123;

		public static final int popup_save_picture = 2130903124;

		public static final int prizes_exchange_activity_layout = 2130903125;

		public static final int prizes_exchange_layout = 2130903126;

		public static final int prizes_grid_item = 2130903127;

		public static final int public_number = 2130903128;

		public static final int published_share_layout = 2130903129;

		public static final int ranking_list_layout = 2130903130;

		public static final int refresh_footer = 2130903131;

		public static final int refresh_header = 2130903132;

		public static final int register_layout = 2130903133;

		public static final int release_task_layout = 2130903134;

		public static final int review_edit_popupwindow = 2130903135;

		public static final int set_up_layout = 2130903136;

		public static final int share_detail_layout = 2130903137;

		public static final int share_detail_list_item = 2130903138;

		public static final int share_friend_layout = 2130903139;

		public static final int share_layout = 2130903140;

		public static final int share_list_item = 2130903141;

		public static final int share_list_item_header = 2130903142;

		public static final int share_review_details_item = 2130903143;

		public static final int ssdk_weibo_web_layout = 2130903144;

		public static final int swipeback_layout = 2130903145;

		public static final int task_basic_detail_layout = 2130903146;

		public static final int task_cancle_dialog = 2130903147;

		public static final int task_complete_dialog = 2130903148;

		public static final int task_content_dialog = 2130903149;

		public static final int task_detail_layout = 2130903150;

		public static final int task_detail_parent_layout = 2130903151;

		public static final int task_detail_parent_layout_2 = 2130903152;

		public static final int task_layout = 2130903153;

		public static final int task_list_item = 2130903154;

		public static final int task_record_accept_item = 2130903155;

		public static final int task_record_layout = 2130903156;

		public static final int task_record_released_item = 2130903157;

		public static final int task_title_layout = 2130903158;

		public static final int third_party_login_layout = 2130903159;

		public static final int umeng_bak_at_list = 2130903160;

		public static final int umeng_bak_at_list_item = 2130903161;

		public static final int umeng_bak_platform_item_simple = 2130903162;

		public static final int umeng_bak_platform_selector_dialog = 2130903163;

		public static final int umeng_socialize_at_item = 2130903164;

		public static final int umeng_socialize_at_overlay = 2130903165;

		public static final int umeng_socialize_at_view = 2130903166;

		public static final int umeng_socialize_base_alert_dialog = 2130903167;

		public static final int umeng_socialize_base_alert_dialog_button = 2130903168;

		public static final int umeng_socialize_bind_select_dialog = 2130903169;

		public static final int umeng_socialize_composer_header = 2130903170;

		public static final int umeng_socialize_failed_load_page = 2130903171;

		public static final int umeng_socialize_full_alert_dialog = 2130903172;

		public static final int umeng_socialize_full_alert_dialog_item = 2130903173;

		public static final int umeng_socialize_full_curtain = 2130903174;

		public static final int umeng_socialize_oauth_dialog = 2130903175;

		public static final int umeng_socialize_post_share = 2130903176;

		public static final int umeng_socialize_shareboard_item = 2130903177;

		public static final int umeng_socialize_simple_spinner_item = 2130903178;

		public static final int umeng_socialize_titile_bar = 2130903179;

		public static final int upload_voucher_layout = 2130903180;

		public static final int user_agreement_layout = 2130903181;

		public static final int webview_layout = 2130903182;
	}

	public static final class id {

		public static final int R_Public_number = 2131296280;

		public static final int R_microblog = 2131296278;

		public static final int R_official_website = 2131296276;

		public static final int R_view = 2131296903;

		public static final int accept_task_layout = 2131296736;

		public static final int accept_task_text = 2131296329;

		public static final int add_address_cancle_text = 2131296362;

		public static final int add_address_save_text = 2131296363;

		public static final int add_area_text = 2131296360;

		public static final int add_detail_address_text = 2131296361;

		public static final int add_nickname_text = 2131296357;

		public static final int add_phone_text = 2131296358;

		public static final int add_zip_code_text = 2131296359;

		public static final int address_address_text = 2131296371;

		public static final int address_arrow = 2131296368;

		public static final int address_foot_image = 2131296366;

		public static final int address_foot_layout = 2131296364;

		public static final int address_foot_line = 2131296365;

		public static final int address_image = 2131296367;

		public static final int address_nickname_text = 2131296369;

		public static final int address_phone_text = 2131296370;

		public static final int address_text = 2131296333;

		public static final int age_text = 2131296332;

		public static final int all = 2131296268;

		public static final int all_radio = 2131296311;

		public static final int app_logo = 2131296514;

		public static final int app_logo_province = 2131296515;

		public static final int app_name = 2131296516;

		public static final int app_name_title = 2131296513;

		public static final int app_need_size = 2131296519;

		public static final int app_progress = 2131296520;

		public static final int app_size = 2131296518;

		public static final int app_version = 2131296517;

		public static final int arrow_image = 2131296579;

		public static final int attention_task_image = 2131296622;

		public static final int auth_text = 2131296473;

		public static final int authentication_accept_text = 2131296377;

		public static final int authentication_cancle_text = 2131296376;

		public static final int authentication_image_1 = 2131296381;

		public static final int authentication_image_2 = 2131296382;

		public static final int authentication_name_edit = 2131296379;

		public static final int authentication_number_edit = 2131296380;

		public static final int authentication_parent_layout = 2131296378;

		public static final int authentication_radiogroup = 2131296372;

		public static final int authentication_shenfen_radio = 2131296373;

		public static final int authentication_submit_text = 2131296383;

		public static final int authentication_xuesheng_radio = 2131296374;

		public static final int banner = 2131296902;

		public static final int base_listview_parent_layout = 2131296384;

		public static final int beijing_text = 2131296506;

		public static final int binding_account_edit = 2131296283;

		public static final int binding_name_edit = 2131296284;

		public static final int binding_renwuyu_pwd_edit = 2131296285;

		public static final int binding_submit_text = 2131296286;

		public static final int bottom = 2131296269;

		public static final int cancle_dialog = 2131296403;

		public static final int cancle_text = 2131296744;

		public static final int centerBottom = 2131296262;

		public static final int centerTop = 2131296263;

		public static final int chakanbaomingzhe = 2131296897;

		public static final int changsha_text = 2131296504;

		public static final int check_update_content_text = 2131296397;

		public static final int check_update_no_text = 2131296398;

		public static final int check_update_ok_text = 2131296399;

		public static final int check_update_title_text = 2131296396;

		public static final int chengdu_text = 2131296505;

		public static final int chongqing_text = 2131296503;

		public static final int city_image = 2131296808;

		public static final int city_select_item_name_text = 2131296392;

		public static final int click_down = 2131296532;

		public static final int click_down_img = 2131296533;

		public static final int click_upload = 2131296521;

		public static final int close = 2131296560;

		public static final int close_dialog = 2131296400;

		public static final int close_task_layout = 2131296884;

		public static final int close_task_text = 2131296885;

		public static final int content_layout = 2131296314;

		public static final int count_text = 2131296298;

		public static final int credit_text = 2131296330;

		public static final int current_city_text = 2131296502;

		public static final int desc_layout = 2131296288;

		public static final int desc_text = 2131296289;

		public static final int detail_layout = 2131296578;

		public static final int detail_text = 2131296580;

		public static final int down_click_linearLayout = 2131296527;

		public static final int downlaod_progress_horizontal = 2131296662;

		public static final int download_app_name = 2131296660;

		public static final int download_app_version = 2131296661;

		public static final int download_layout = 2131296656;

		public static final int end_day_numberPicker = 2131296345;

		public static final int end_hour_numberPicker = 2131296346;

		public static final int end_month_numberPicker = 2131296344;

		public static final int end_year_numberPicker = 2131296343;

		public static final int entertainment_address_time_layout = 2131296419;

		public static final int entertainment_change_image_layout = 2131296454;

		public static final int entertainment_content_layout = 2131296458;

		public static final int entertainment_detail_address_text = 2131296422;

		public static final int entertainment_detail_att_share_layout = 2131296415;

		public static final int entertainment_detail_attention_text = 2131296416;

		public static final int entertainment_detail_click_to_enter_text = 2131296448;

		public static final int entertainment_detail_event_details_layout = 2131296447;

		public static final int entertainment_detail_has_joined_text = 2131296443;

		public static final int entertainment_detail_head__image_1 = 2131296427;

		public static final int entertainment_detail_head__image_2 = 2131296430;

		public static final int entertainment_detail_head__image_3 = 2131296433;

		public static final int entertainment_detail_head__image_4 = 2131296436;

		public static final int entertainment_detail_head__image_5 = 2131296439;

		public static final int entertainment_detail_head__layout = 2131296425;

		public static final int entertainment_detail_head__layout_1 = 2131296426;

		public static final int entertainment_detail_head__layout_2 = 2131296429;

		public static final int entertainment_detail_head__layout_3 = 2131296432;

		public static final int entertainment_detail_head__layout_4 = 2131296435;

		public static final int entertainment_detail_head__layout_5 = 2131296438;

		public static final int entertainment_detail_join_text = 2131296424;

		public static final int entertainment_detail_line1 = 2131296418;

		public static final int entertainment_detail_line2 = 2131296441;

		public static final int entertainment_detail_month_text = 2131296420;

		public static final int entertainment_detail_nickname_text_1 = 2131296428;

		public static final int entertainment_detail_nickname_text_2 = 2131296431;

		public static final int entertainment_detail_nickname_text_3 = 2131296434;

		public static final int entertainment_detail_nickname_text_4 = 2131296437;

		public static final int entertainment_detail_nickname_text_5 = 2131296440;

		public static final int entertainment_detail_people_count_layout = 2131296442;

		public static final int entertainment_detail_review_layout = 2131296445;

		public static final int entertainment_detail_review_text = 2131296446;

		public static final int entertainment_detail_share_text = 2131296417;

		public static final int entertainment_detail_shared_text = 2131296444;

		public static final int entertainment_detail_timing_text = 2131296421;

		public static final int entertainment_detail_top_image = 2131296414;

		public static final int entertainment_detail_upload_voucher_text = 2131296449;

		public static final int entertainment_image_official = 2131296455;

		public static final int entertainment_image_prizes_exchange = 2131296457;

		public static final int entertainment_image_ranking = 2131296456;

		public static final int entertainment_radio_group = 2131296450;

		public static final int entertainment_radio_official = 2131296451;

		public static final int entertainment_radio_prizes_exchange = 2131296453;

		public static final int entertainment_radio_ranking = 2131296452;

		public static final int entrants_item_accept = 2131296462;

		public static final int entrants_item_authentication = 2131296461;

		public static final int entrants_item_head = 2131296460;

		public static final int entrants_item_head_layout = 2131296459;

		public static final int entrants_item_level = 2131296464;

		public static final int entrants_item_name = 2131296463;

		public static final int entrants_item_xinyu = 2131296465;

		public static final int entrants_layout = 2131296293;

		public static final int exchange_success_address_text = 2131296472;

		public static final int exchange_success_buttom_layout = 2131296467;

		public static final int exchange_success_confirm_text = 2131296469;

		public static final int exchange_success_name_text = 2131296470;

		public static final int exchange_success_phone_text = 2131296471;

		public static final int exchange_success_share_text = 2131296468;

		public static final int exchange_success_top_layout = 2131296466;

		public static final int expenditure_radio = 2131296313;

		public static final int feedback_edit = 2131296294;

		public static final int getui_notification__style2_title = 2131296486;

		public static final int getui_notification_bg = 2131296478;

		public static final int getui_notification_date = 2131296480;

		public static final int getui_notification_download_content = 2131296490;

		public static final int getui_notification_download_progressbar = 2131296491;

		public static final int getui_notification_icon = 2131296479;

		public static final int getui_notification_icon2 = 2131296481;

		public static final int getui_notification_style1 = 2131296482;

		public static final int getui_notification_style1_content = 2131296484;

		public static final int getui_notification_style1_title = 2131296483;

		public static final int getui_notification_style2 = 2131296485;

		public static final int getui_notification_style3 = 2131296487;

		public static final int getui_notification_style3_content = 2131296488;

		public static final int getui_notification_style4 = 2131296489;

		public static final int gift_exchange_add_address_text = 2131296498;

		public static final int gift_exchange_address_text = 2131296496;

		public static final int gift_exchange_exchange_text = 2131296499;

		public static final int gift_exchange_line1 = 2131296493;

		public static final int gift_exchange_line2 = 2131296497;

		public static final int gift_exchange_name_text = 2131296494;

		public static final int gift_exchange_phone_text = 2131296495;

		public static final int gift_exchange_title_text = 2131296492;

		public static final int gridview = 2131296501;

		public static final int guanbirenwu = 2131296892;

		public static final int guangzhou_text = 2131296508;

		public static final int head_iamge = 2131296576;

		public static final int head_image = 2131296324;

		public static final int head_layout = 2131296323;

		public static final int header = 2131296973;

		public static final int hour_numberPicker = 2131296745;

		public static final int img_Wechat = 2131296281;

		public static final int img_authority = 2131296277;

		public static final int img_erweima = 2131296757;

		public static final int img_logo = 2131296273;

		public static final int img_publish = 2131296304;

		public static final int img_wb = 2131296279;

		public static final int income_radio = 2131296312;

		public static final int invite_code_text = 2131296562;

		public static final int invite_count_text = 2131296561;

		public static final int invite_share_text = 2131296563;

		public static final int item_city_select_layout = 2131296391;

		public static final int item_my_reply_head_image = 2131296572;

		public static final int item_my_reply_head_layout = 2131296571;

		public static final int item_recommend_count = 2131296574;

		public static final int item_recommend_head = 2131296573;

		public static final int item_recommend_nickname = 2131296575;

		public static final int join_close_text = 2131296588;

		public static final int join_confirm_text = 2131296589;

		public static final int join_content_text = 2131296586;

		public static final int join_image = 2131296585;

		public static final int join_line = 2131296587;

		public static final int leading_list_image = 2131296592;

		public static final int leading_view_pager = 2131296591;

		public static final int leave_msg_item_content_text = 2131296594;

		public static final int leave_msg_item_head_image = 2131296593;

		public static final int leave_msg_item_time_text = 2131296595;

		public static final int left = 2131296270;

		public static final int leftBottom = 2131296264;

		public static final int leftTop = 2131296265;

		public static final int letterTv = 2131296394;

		public static final int level_left = 2131296256;

		public static final int level_right = 2131296257;

		public static final int level_text = 2131296331;

		public static final int lianxiduifang = 2131296896;

		public static final int listView = 2131296959;

		public static final int list_day = 2131296349;

		public static final int list_week = 2131296348;

		public static final int listview = 2131296338;

		public static final int load_bar = 2131296862;

		public static final int log_text = 2131296582;

		public static final int login_forget_text = 2131296601;

		public static final int login_phone_edit = 2131296598;

		public static final int login_pwd_edit = 2131296599;

		public static final int login_register_login_text = 2131296603;

		public static final int login_register_register_text = 2131296602;

		public static final int login_select_layout = 2131296604;

		public static final int login_select_point_layout = 2131296606;

		public static final int login_select_viewpager = 2131296605;

		public static final int login_submit_text = 2131296600;

		public static final int look_prizes_buttom_layout = 2131296608;

		public static final int look_prizes_close_image = 2131296610;

		public static final int look_prizes_exchange_image = 2131296609;

		public static final int look_prizes_experience = 2131296612;

		public static final int look_prizes_gift_presentation = 2131296611;

		public static final int look_prizes_image = 2131296607;

		public static final int look_rank_item_experience = 2131296616;

		public static final int look_rank_item_experience_info = 2131296615;

		public static final int look_rank_item_head_image = 2131296613;

		public static final int look_rank_item_nickname = 2131296614;

		public static final int m_background = 2131296512;

		public static final int macth_task_magnifier_image = 2131296296;

		public static final int main_is_new_image = 2131296307;

		public static final int main_radiogroup = 2131296301;

		public static final int manage_app = 2131296529;

		public static final int match_layout = 2131296295;

		public static final int maybe = 2131296534;

		public static final int maybe_list = 2131296535;

		public static final int menu_attention_task_layout = 2131296621;

		public static final int menu_releas_task_layout = 2131296619;

		public static final int menu_tasking_layout = 2131296617;

		public static final int minute_numberPicker = 2131296746;

		public static final int money_desc_text = 2131296309;

		public static final int money_layout = 2131296568;

		public static final int money_text = 2131296308;

		public static final int msg_text = 2131296401;

		public static final int mySideBar = 2131296395;

		public static final int my_accept_content_layout = 2131296623;

		public static final int my_accept_detail_content_layout = 2131296627;

		public static final int my_accept_detail_radiobutton1 = 2131296626;

		public static final int my_accept_detail_radiobutton2 = 2131296625;

		public static final int my_accept_detail_radiogroup = 2131296624;

		public static final int my_concern_content_layout = 2131296628;

		public static final int my_exchange_item_head_image = 2131296629;

		public static final int my_exchange_item_info_layout = 2131296632;

		public static final int my_exchange_item_info_text = 2131296634;

		public static final int my_exchange_item_right_layout = 2131296630;

		public static final int my_exchange_item_time_text = 2131296631;

		public static final int my_exchange_item_title_text = 2131296633;

		public static final int my_release_detail_content_layout = 2131296639;

		public static final int my_release_detail_radiobutton1 = 2131296637;

		public static final int my_release_detail_radiobutton2 = 2131296636;

		public static final int my_release_detail_radiobutton3 = 2131296638;

		public static final int my_release_detail_radiogroup = 2131296635;

		public static final int my_reply_content_layout = 2131296321;

		public static final int my_reply_group = 2131296316;

		public static final int my_reply_msg_dot_image = 2131296318;

		public static final int my_reply_msg_radio = 2131296317;

		public static final int my_reply_news_dot_image = 2131296320;

		public static final int my_reply_news_radio = 2131296319;

		public static final int my_wallet_balance_text = 2131296640;

		public static final int my_wallet_bind_layout = 2131296642;

		public static final int my_wallet_recharge_layout = 2131296641;

		public static final int my_wallet_withdrawals_alyout = 2131296350;

		public static final int next_time = 2131296531;

		public static final int nickname_layout = 2131296474;

		public static final int nickname_text = 2131296326;

		public static final int no_data_desc = 2131296597;

		public static final int no_data_titile = 2131296596;

		public static final int notification_background = 2131296643;

		public static final int notification_diffsize = 2131296653;

		public static final int notification_fullsize = 2131296652;

		public static final int notification_icon = 2131296645;

		public static final int notification_layout = 2131296644;

		public static final int notification_name = 2131296649;

		public static final int notification_right = 2131296646;

		public static final int notification_right_left = 2131296647;

		public static final int notification_right_top_left = 2131296648;

		public static final int notification_right_under_left = 2131296651;

		public static final int notification_update_icon = 2131296654;

		public static final int notification_update_text = 2131296655;

		public static final int notification_version = 2131296650;

		public static final int np__decrement = 2131296258;

		public static final int np__increment = 2131296259;

		public static final int np__numberpicker_input = 2131296669;

		public static final int official_list_content_text = 2131296680;

		public static final int official_list_count_text = 2131296677;

		public static final int official_list_day_text = 2131296674;

		public static final int official_list_image = 2131296671;

		public static final int official_list_join_text = 2131296676;

		public static final int official_list_line = 2131296678;

		public static final int official_list_month_text = 2131296673;

		public static final int official_list_right_layout = 2131296675;

		public static final int official_list_time_layout = 2131296672;

		public static final int official_list_title_text = 2131296679;

		public static final int ok_dialog = 2131296404;

		public static final int ok_text = 2131296299;

		public static final int op_layout = 2131296891;

		public static final int operating_text = 2131296577;

		public static final int other_operation = 2131296528;

		public static final int oval = 2131296260;

		public static final int period_text = 2131296570;

		public static final int personal_account_number_text = 2131296733;

		public static final int personal_authentication_text = 2131296327;

		public static final int personal_idle_time_text = 2131296741;

		public static final int personal_image6 = 2131296720;

		public static final int personal_image7 = 2131296724;

		public static final int personal_info_account_number_text = 2131296702;

		public static final int personal_info_age_edit = 2131296711;

		public static final int personal_info_city_text = 2131296723;

		public static final int personal_info_credit_edit = 2131296718;

		public static final int personal_info_credit_layout = 2131296715;

		public static final int personal_info_edit_layout = 2131296697;

		public static final int personal_info_experience_edit = 2131296714;

		public static final int personal_info_head_image = 2131296698;

		public static final int personal_info_name_text = 2131296699;

		public static final int personal_info_nickname_edit = 2131296705;

		public static final int personal_info_sex_edit = 2131296708;

		public static final int personal_item_layout10 = 2131296695;

		public static final int personal_item_layout11 = 2131296688;

		public static final int personal_item_layout2 = 2131296683;

		public static final int personal_item_layout3 = 2131296685;

		public static final int personal_item_layout4 = 2131296686;

		public static final int personal_item_layout5 = 2131296687;

		public static final int personal_item_layout6 = 2131296690;

		public static final int personal_item_layout7 = 2131296694;

		public static final int personal_item_layout8 = 2131296696;

		public static final int personal_item_layout9 = 2131296691;

		public static final int personal_layout_2 = 2131296682;

		public static final int personal_layout_3 = 2131296693;

		public static final int personal_line1 = 2131296701;

		public static final int personal_line2 = 2131296704;

		public static final int personal_line3 = 2131296707;

		public static final int personal_line4 = 2131296710;

		public static final int personal_line5 = 2131296713;

		public static final int personal_line6 = 2131296717;

		public static final int personal_line7 = 2131296722;

		public static final int personal_line_1 = 2131296734;

		public static final int personal_line_2 = 2131296738;

		public static final int personal_money_text = 2131296740;

		public static final int personal_name_layout = 2131296728;

		public static final int personal_name_text = 2131296730;

		public static final int personal_no_image = 2131296742;

		public static final int personal_no_login_text = 2131296743;

		public static final int personal_private_letter_unread_text = 2131296692;

		public static final int personal_sex_image = 2131296729;

		public static final int personal_task_layout = 2131296735;

		public static final int personal_task_unread_text = 2131296684;

		public static final int personal_text1 = 2131296700;

		public static final int personal_text2 = 2131296703;

		public static final int personal_text3 = 2131296706;

		public static final int personal_text4 = 2131296709;

		public static final int personal_text5 = 2131296712;

		public static final int personal_text6 = 2131296716;

		public static final int personal_text7 = 2131296721;

		public static final int personal_user_head_image = 2131296727;

		public static final int personal_user_head_layout = 2131296726;

		public static final int personal_user_info_layout = 2131296725;

		public static final int personal_user_login_layout = 2131296681;

		public static final int personla_gold_text = 2131296739;

		public static final int personnal_info_status_text = 2131296719;

		public static final int popup_album = 2131296510;

		public static final int popup_cancel = 2131296511;

		public static final int popup_photograph = 2131296509;

		public static final int post_text = 2131296347;

		public static final int prizes_content_layout = 2131296753;

		public static final int prizes_exchange_content_layout = 2131296748;

		public static final int prizes_experience = 2131296752;

		public static final int prizes_gift_radio = 2131296750;

		public static final int prizes_item_image = 2131296754;

		public static final int prizes_item_look = 2131296755;

		public static final int prizes_layout = 2131296749;

		public static final int prizes_progressbar = 2131296751;

		public static final int progress_bar_parent = 2131296984;

		public static final int public_number_title = 2131296756;

		public static final int published_content_edite = 2131296761;

		public static final int published_iamge1 = 2131296763;

		public static final int published_iamge2 = 2131296766;

		public static final int published_iamge3 = 2131296769;

		public static final int published_iamge4 = 2131296772;

		public static final int published_iamge5 = 2131296775;

		public static final int published_iamge_delete_1 = 2131296764;

		public static final int published_iamge_delete_2 = 2131296767;

		public static final int published_iamge_delete_3 = 2131296770;

		public static final int published_iamge_delete_4 = 2131296773;

		public static final int published_iamge_delete_5 = 2131296776;

		public static final int published_iamge_layout_1 = 2131296762;

		public static final int published_iamge_layout_2 = 2131296765;

		public static final int published_iamge_layout_3 = 2131296768;

		public static final int published_iamge_layout_4 = 2131296771;

		public static final int published_iamge_layout_5 = 2131296774;

		public static final int published_parent_layout = 2131296759;

		public static final int published_title_edite = 2131296760;

		public static final int pullToRefreshView = 2131296500;

		public static final int pull_to_load_image = 2131296788;

		public static final int pull_to_load_progress = 2131296787;

		public static final int pull_to_load_text = 2131296789;

		public static final int pull_to_refresh_header = 2131296786;

		public static final int pull_to_refresh_image = 2131296791;

		public static final int pull_to_refresh_progress = 2131296790;

		public static final int pull_to_refresh_text = 2131296792;

		public static final int pull_to_refresh_updated_at = 2131296793;

		public static final int qurendakuan = 2131296898;

		public static final int quxiaobaoming = 2131296893;

		public static final int quxiaorenwu = 2131296894;

		public static final int r_conduct_button = 2131296900;

		public static final int r_save_picture = 2131296747;

		public static final int radio_group = 2131296310;

		public static final int ranking_list_content_layout = 2131296785;

		public static final int ranking_list_current_info_text = 2131296778;

		public static final int ranking_list_current_text = 2131296779;

		public static final int ranking_list_head_image = 2131296777;

		public static final int ranking_list_line = 2131296780;

		public static final int ranking_list_line1 = 2131296784;

		public static final int ranking_list_radiogroup = 2131296781;

		public static final int ranking_list_total_rank_radio = 2131296782;

		public static final int ranking_list_weekly_rank_radio = 2131296783;

		public static final int reason_edit = 2131296402;

		public static final int rec_install1 = 2131296538;

		public static final int rec_install2 = 2131296544;

		public static final int rec_install3 = 2131296550;

		public static final int rec_install4 = 2131296556;

		public static final int recommend1 = 2131296541;

		public static final int recommend2 = 2131296547;

		public static final int recommend3 = 2131296553;

		public static final int recommend4 = 2131296559;

		public static final int recommend_lin1 = 2131296536;

		public static final int recommend_lin2 = 2131296542;

		public static final int recommend_lin3 = 2131296548;

		public static final int recommend_lin4 = 2131296554;

		public static final int recommend_logo1 = 2131296537;

		public static final int recommend_logo2 = 2131296543;

		public static final int recommend_logo3 = 2131296549;

		public static final int recommend_logo4 = 2131296555;

		public static final int recommend_pro1 = 2131296539;

		public static final int recommend_pro2 = 2131296545;

		public static final int recommend_pro3 = 2131296551;

		public static final int recommend_pro4 = 2131296557;

		public static final int record_accept_cause_text = 2131296916;

		public static final int record_accept_head_image = 2131296914;

		public static final int record_accept_price_text = 2131296919;

		public static final int record_accept_right_layout = 2131296915;

		public static final int record_accept_task_status_text = 2131296917;

		public static final int record_accept_time_text = 2131296920;

		public static final int record_accept_title_text = 2131296918;

		public static final int record_released_count_text = 2131296931;

		public static final int record_released_head_image = 2131296925;

		public static final int record_released_price_text = 2131296927;

		public static final int record_released_right_layout = 2131296926;

		public static final int record_released_sign_up_text = 2131296932;

		public static final int record_released_task_status_text = 2131296929;

		public static final int record_released_time_text = 2131296928;

		public static final int record_released_title_text = 2131296930;

		public static final int rect = 2131296261;

		public static final int register_checkbox = 2131296811;

		public static final int register_city_layout = 2131296807;

		public static final int register_city_text = 2131296810;

		public static final int register_code_edit = 2131296799;

		public static final int register_code_image = 2131296797;

		public static final int register_code_layout = 2131296796;

		public static final int register_get_code_text = 2131296798;

		public static final int register_phone_edit = 2131296795;

		public static final int register_phone_layout = 2131296794;

		public static final int register_pwd1_edit = 2131296803;

		public static final int register_pwd2_edit = 2131296804;

		public static final int register_pwd3_edit = 2131296806;

		public static final int register_register_layout = 2131296800;

		public static final int register_register_line = 2131296802;

		public static final int register_submit_text = 2131296813;

		public static final int register_two_pwd_layout = 2131296805;

		public static final int register_xieyi = 2131296812;

		public static final int register_yaoqingma_edit = 2131296801;

		public static final int relative_layout = 2131296590;

		public static final int releas_task_image = 2131296620;

		public static final int release_task_content_text = 2131296814;

		public static final int release_task_count_edit = 2131296819;

		public static final int release_task_hide_edit = 2131296815;

		public static final int release_task_layout = 2131296737;

		public static final int release_task_match_text = 2131296821;

		public static final int release_task_money_edit = 2131296816;

		public static final int release_task_phone_edit = 2131296820;

		public static final int release_task_text = 2131296328;

		public static final int release_task_time_layout = 2131296817;

		public static final int release_task_time_text = 2131296818;

		public static final int reply_back_image = 2131296315;

		public static final int reply_text = 2131296581;

		public static final int result_layout = 2131296297;

		public static final int retry_btn = 2131296865;

		public static final int retry_layout = 2131296863;

		public static final int retry_title = 2131296864;

		public static final int review_buttom_layout = 2131296290;

		public static final int review_content_text = 2131296292;

		public static final int review_head_image = 2131296565;

		public static final int review_info_layout = 2131296564;

		public static final int review_nickname_text = 2131296567;

		public static final int review_send_text = 2131296291;

		public static final int review_time_text = 2131296566;

		public static final int right = 2131296271;

		public static final int rightBottom = 2131296266;

		public static final int rightTop = 2131296267;

		public static final int right_arrow = 2131296809;

		public static final int search_text = 2131296958;

		public static final int section = 2131296955;

		public static final int send_content_edit = 2131296337;

		public static final int send_layout = 2131296335;

		public static final int send_msg_text = 2131296334;

		public static final int send_text = 2131296336;

		public static final int set_account_layout = 2131296822;

		public static final int set_address_layout = 2131296824;

		public static final int set_check_update_layout = 2131296827;

		public static final int set_clear_cache_layout = 2131296826;

		public static final int set_login_out_layout = 2131296828;

		public static final int set_push_sound = 2131296825;

		public static final int set_update_info_layout = 2131296823;

		public static final int setup_app_name = 2131296664;

		public static final int setup_app_version = 2131296665;

		public static final int setup_icon = 2131296667;

		public static final int setup_layout = 2131296663;

		public static final int setup_message = 2131296666;

		public static final int setup_text = 2131296668;

		public static final int sex_image = 2131296325;

		public static final int shanchurenwu = 2131296895;

		public static final int share_detail_item_content = 2131296834;

		public static final int share_detail_item_head = 2131296830;

		public static final int share_detail_item_line = 2131296829;

		public static final int share_detail_item_name = 2131296832;

		public static final int share_detail_item_reply = 2131296831;

		public static final int share_detail_item_time = 2131296833;

		public static final int share_friend_close = 2131296838;

		public static final int share_friend_qq = 2131296836;

		public static final int share_friend_sina = 2131296837;

		public static final int share_friend_wechat = 2131296835;

		public static final int share_item_comments_text = 2131296845;

		public static final int share_item_content_text = 2131296854;

		public static final int share_item_delete_image = 2131296850;

		public static final int share_item_head_image = 2131296848;

		public static final int share_item_head_layout = 2131296847;

		public static final int share_item_line = 2131296844;

		public static final int share_item_list_image_layout = 2131296843;

		public static final int share_item_name_text = 2131296852;

		public static final int share_item_praise_text = 2131296846;

		public static final int share_item_time_layout = 2131296849;

		public static final int share_item_time_text = 2131296851;

		public static final int share_item_title_text = 2131296853;

		public static final int share_list_item_header_layout = 2131296842;

		public static final int share_listview_layout = 2131296841;

		public static final int share_review_detail_content_text = 2131296856;

		public static final int share_review_detail_nickname_text = 2131296855;

		public static final int share_review_detail_time_text = 2131296857;

		public static final int share_title_layout = 2131296839;

		public static final int share_wirte_image = 2131296840;

		public static final int slideBar = 2131296960;

		public static final int start_day_numberPicker = 2131296341;

		public static final int start_hour_numberPicker = 2131296342;

		public static final int start_month_numberPicker = 2131296340;

		public static final int start_year_numberPicker = 2131296339;

		public static final int status = 2131296657;

		public static final int status1 = 2131296540;

		public static final int status2 = 2131296546;

		public static final int status3 = 2131296552;

		public static final int status4 = 2131296558;

		public static final int status_img = 2131296658;

		public static final int status_txt = 2131296659;

		public static final int swipe = 2131296866;

		public static final int tab_content_layout = 2131296300;

		public static final int tab_entertainment_radion = 2131296303;

		public static final int tab_personal_center_radion = 2131296306;

		public static final int tab_share_radion = 2131296305;

		public static final int tab_task_radion = 2131296302;

		public static final int task_buttom_layout = 2131296886;

		public static final int task_cancle_dialog_confirm = 2131296875;

		public static final int task_cancle_dialog_error = 2131296874;

		public static final int task_cancle_dialog_line = 2131296873;

		public static final int task_cancle_dialog_reason = 2131296872;

		public static final int task_cancle_dialog_title = 2131296871;

		public static final int task_complete_confirm_text = 2131296879;

		public static final int task_complete_info_text = 2131296877;

		public static final int task_complete_price_text = 2131296876;

		public static final int task_complete_share_text = 2131296878;

		public static final int task_content_accept_text = 2131296883;

		public static final int task_content_cancle_text = 2131296882;

		public static final int task_content_content_text = 2131296881;

		public static final int task_content_layout = 2131296904;

		public static final int task_content_line = 2131296375;

		public static final int task_content_title_text = 2131296880;

		public static final int task_detail_call_phone = 2131296888;

		public static final int task_detail_cancel_mission = 2131296889;

		public static final int task_detail_description_text = 2131296870;

		public static final int task_detail_head_image = 2131296867;

		public static final int task_detail_mobile_layout = 2131296887;

		public static final int task_detail_mobile_text = 2131296890;

		public static final int task_detail_price_text = 2131296868;

		public static final int task_detail_time_text = 2131296475;

		public static final int task_detail_title_text = 2131296869;

		public static final int task_item_list_image_layout = 2131296477;

		public static final int task_list_accept_text = 2131296912;

		public static final int task_list_content_text = 2131296908;

		public static final int task_list_head_image = 2131296906;

		public static final int task_list_head_layout = 2131296905;

		public static final int task_list_line_view = 2131296910;

		public static final int task_list_price_text = 2131296913;

		public static final int task_list_review_text = 2131296911;

		public static final int task_list_time_text = 2131296909;

		public static final int task_list_title_text = 2131296907;

		public static final int task_process_content_text = 2131296406;

		public static final int task_process_ok_text = 2131296407;

		public static final int task_process_title_text = 2131296405;

		public static final int task_record_accept_radio = 2131296922;

		public static final int task_record_content_layout = 2131296924;

		public static final int task_record_radiogroup = 2131296921;

		public static final int task_record_released_radio = 2131296923;

		public static final int task_title_layout = 2131296899;

		public static final int tasking_image = 2131296618;

		public static final int textView1 = 2131296670;

		public static final int textview_entry_fee = 2131296423;

		public static final int textview_version_name = 2131296275;

		public static final int third_party_butttom_layout = 2131296937;

		public static final int third_party_chat_text = 2131296939;

		public static final int third_party_colse_image = 2131296936;

		public static final int third_party_qq_text = 2131296938;

		public static final int third_party_sina_text = 2131296940;

		public static final int time_text = 2131296569;

		public static final int title = 2131296956;

		public static final int title_alarm_list = 2131296393;

		public static final int title_layout = 2131296858;

		public static final int title_left_btn = 2131296859;

		public static final int title_text = 2131296860;

		public static final int titlebar_city_text = 2131296933;

		public static final int titlebar_dot_image = 2131296935;

		public static final int titlebar_layout = 2131296272;

		public static final int titlebar_left_layout = 2131296385;

		public static final int titlebar_left_text = 2131296386;

		public static final int titlebar_middle_layout = 2131296389;

		public static final int titlebar_middle_text = 2131296390;

		public static final int titlebar_msg_image = 2131296934;

		public static final int titlebar_right_layout = 2131296387;

		public static final int titlebar_right_text = 2131296388;

		public static final int txt_Public_number = 2131296758;

		public static final int txt_attestation = 2131296689;

		public static final int txt_conduct = 2131296901;

		public static final int txt_name = 2131296274;

		public static final int txt_url = 2131296282;

		public static final int umeng_socialize_alert_body = 2131296963;

		public static final int umeng_socialize_alert_button = 2131296965;

		public static final int umeng_socialize_alert_footer = 2131296964;

		public static final int umeng_socialize_avatar_imv = 2131296946;

		public static final int umeng_socialize_bind_cancel = 2131296972;

		public static final int umeng_socialize_bind_douban = 2131296970;

		public static final int umeng_socialize_bind_no_tip = 2131296971;

		public static final int umeng_socialize_bind_qzone = 2131296966;

		public static final int umeng_socialize_bind_renren = 2131296969;

		public static final int umeng_socialize_bind_sina = 2131296968;

		public static final int umeng_socialize_bind_tel = 2131296967;

		public static final int umeng_socialize_first_area = 2131296976;

		public static final int umeng_socialize_first_area_title = 2131296975;

		public static final int umeng_socialize_follow = 2131296981;

		public static final int umeng_socialize_follow_check = 2131296982;

		public static final int umeng_socialize_follow_layout = 2131296988;

		public static final int umeng_socialize_full_alert_dialog_divider = 2131296979;

		public static final int umeng_socialize_full_alert_dialog_item_icon = 2131296948;

		public static final int umeng_socialize_full_alert_dialog_item_status = 2131296950;

		public static final int umeng_socialize_full_alert_dialog_item_text = 2131296949;

		public static final int umeng_socialize_line_serach = 2131296957;

		public static final int umeng_socialize_list_fds = 2131296943;

		public static final int umeng_socialize_list_fds_root = 2131296945;

		public static final int umeng_socialize_list_progress = 2131296944;

		public static final int umeng_socialize_list_recently_fds_root = 2131296942;

		public static final int umeng_socialize_location_ic = 2131296990;

		public static final int umeng_socialize_location_progressbar = 2131296991;

		public static final int umeng_socialize_platforms_lv = 2131296953;

		public static final int umeng_socialize_platforms_lv_second = 2131296954;

		public static final int umeng_socialize_post_fetch_image = 2131296998;

		public static final int umeng_socialize_progress = 2131296961;

		public static final int umeng_socialize_second_area = 2131296978;

		public static final int umeng_socialize_second_area_title = 2131296977;

		public static final int umeng_socialize_share_at = 2131296992;

		public static final int umeng_socialize_share_bottom_area = 2131296987;

		public static final int umeng_socialize_share_edittext = 2131296996;

		public static final int umeng_socialize_share_info = 2131296952;

		public static final int umeng_socialize_share_location = 2131296989;

		public static final int umeng_socialize_share_previewImg = 2131296993;

		public static final int umeng_socialize_share_previewImg_progressbar = 2131296995;

		public static final int umeng_socialize_share_previewImg_remove = 2131296994;

		public static final int umeng_socialize_share_root = 2131296985;

		public static final int umeng_socialize_share_titlebar = 2131296986;

		public static final int umeng_socialize_share_word_num = 2131296997;

		public static final int umeng_socialize_shareboard_image = 2131296999;

		public static final int umeng_socialize_shareboard_pltform_name = 2131297000;

		public static final int umeng_socialize_spinner_img = 2131297001;

		public static final int umeng_socialize_spinner_txt = 2131297002;

		public static final int umeng_socialize_switcher = 2131296941;

		public static final int umeng_socialize_text_view = 2131296947;

		public static final int umeng_socialize_tipinfo = 2131296962;

		public static final int umeng_socialize_title = 2131296951;

		public static final int umeng_socialize_title_bar_leftBt = 2131297003;

		public static final int umeng_socialize_title_bar_middleTv = 2131297004;

		public static final int umeng_socialize_title_bar_middle_tab = 2131297005;

		public static final int umeng_socialize_title_bar_rightBt = 2131297008;

		public static final int umeng_socialize_title_bar_rightBt_progress = 2131297009;

		public static final int umeng_socialize_title_middle_left = 2131297006;

		public static final int umeng_socialize_title_middle_right = 2131297007;

		public static final int umeng_socialize_titlebar = 2131296980;

		public static final int umeng_xp_ScrollView = 2131296974;

		public static final int update = 2131296523;

		public static final int update_msg = 2131296524;

		public static final int update_msg1 = 2131296525;

		public static final int update_msg2 = 2131296526;

		public static final int upgrade_is_text = 2131296732;

		public static final int upgrade_vip_text = 2131296731;

		public static final int upload_status = 2131296522;

		public static final int upload_voucher_content_edit = 2131297012;

		public static final int upload_voucher_content_layout = 2131297011;

		public static final int upload_voucher_image_1 = 2131297015;

		public static final int upload_voucher_image_2 = 2131297016;

		public static final int upload_voucher_image_layout = 2131297014;

		public static final int upload_voucher_info_text = 2131297013;

		public static final int upload_voucher_layout = 2131297010;

		public static final int upload_voucher_submit_text = 2131297017;

		public static final int user_afreement_content_text = 2131297018;

		public static final int usercount_text = 2131296476;

		public static final int wallet_cancle = 2131296412;

		public static final int wallet_change_money = 2131296322;

		public static final int wallet_layout = 2131296409;

		public static final int wallet_money = 2131296410;

		public static final int wallet_ok = 2131296413;

		public static final int wallet_pwd = 2131296411;

		public static final int wallet_title = 2131296408;

		public static final int webView = 2131296983;

		public static final int web_view = 2131296861;

		public static final int webview_layout = 2131296287;

		public static final int webview_progressBar = 2131297019;

		public static final int wifi_download = 2131296530;

		public static final int withdraw_money_cancle = 2131296355;

		public static final int withdraw_money_desc_text = 2131296352;

		public static final int withdraw_money_edit = 2131296353;

		public static final int withdraw_money_ok = 2131296356;

		public static final int withdraw_money_text = 2131296351;

		public static final int withdraw_pwd_edit = 2131296354;

		public static final int withdrawals_info_text = 2131296583;

		public static final int withdrawals_status_text = 2131296584;

		public static final int xiamen_text = 2131296507;
	}

	public static final class drawable {

		public static final int about_logo = 2130837504;

		public static final int about_us_icon = 2130837505;

		public static final int accept_task = 2130837506;

		public static final int account_number_icon = 2130837507;

		public static final int add_address_icon = 2130837508;

		public static final int address_icon = 2130837509;

		public static final int attention_false = 2130837510;

		public static final int attention_icon = 2130837511;

		public static final int attention_task = 2130837512;

		public static final int attention_true_icon = 2130837513;

		public static final int auth_icon = 2130837514;

		public static final int authority_logo = 2130837515;

		public static final int bg_rounded_rectangle_blue = 2130837516;

		public static final int bg_rounded_rectangle_gary = 2130837517;

		public static final int bg_rounded_rectangle_red = 2130837518;

		public static final int bg_rounded_rectangle_white = 2130837519;

		public static final int blue_kuang_bg = 2130837520;

		public static final int bule_line = 2130837521;

		public static final int chakanbaomingzhe = 2130837522;

		public static final int choice_selector = 2130837523;

		public static final int choice_true = 2130837524;

		public static final int choose_fasle = 2130837525;

		public static final int city_icon = 2130837526;

		public static final int click_selector = 2130837527;

		public static final int comments_icon = 2130837528;

		public static final int contact_bg = 2130837529;

		public static final int def_head = 2130837530;

		public static final int default_gray_picture = 2130837531;

		public static final int delete_icon = 2130837532;

		public static final int delete_posts = 2130837533;

		public static final int denglu = 2130837534;

		public static final int dialog_bg = 2130837535;

		public static final int dialog_close_icon = 2130837536;

		public static final int edition_bg = 2130837537;

		public static final int entertainment_buttom_selector = 2130837538;

		public static final int entertainment_false_icon = 2130837539;

		public static final int entertainment_true_icon = 2130837540;

		public static final int erweima = 2130837541;

		public static final int exchange_prize_false = 2130837542;

		public static final int exchange_prize_true = 2130837543;

		public static final int fangdajing_icon = 2130837544;

		public static final int feedback = 2130837545;

		public static final int forward_icon = 2130837546;

		public static final int get_verification_code = 2130837547;

		public static final int gift_false = 2130837548;

		public static final int gift_selector = 2130837549;

		public static final int gift_true = 2130837550;

		public static final int gray_bg = 2130837551;

		public static final int guanbirenwu = 2130837552;

		public static final int ic_launcher = 2130837553;

		public static final int ic_pulltorefresh_arrow1 = 2130837554;

		public static final int ic_pulltorefresh_arrow_up1 = 2130837555;

		public static final int img_loading = 2130837556;

		public static final int invite_friends_icon = 2130837557;

		public static final int item_background_holo_dark = 2130837558;

		public static final int item_background_holo_light = 2130837559;

		public static final int kongxianshijian = 2130837560;

		public static final int left_arrow = 2130837561;

		public static final int lianxiduifang = 2130837562;

		public static final int list_focused_holo = 2130837563;

		public static final int list_longpressed_holo = 2130837564;

		public static final int list_pressed_holo_dark = 2130837565;

		public static final int list_pressed_holo_light = 2130837566;

		public static final int list_selector_background_transition_holo_dark = 2130837567;

		public static final int list_selector_background_transition_holo_light = 2130837568;

		public static final int list_selector_disabled_holo_dark = 2130837569;

		public static final int list_selector_disabled_holo_light = 2130837570;

		public static final int lm_left_dialog = 2130837571;

		public static final int lm_right_dialog = 2130837572;

		public static final int match_post_bg = 2130837573;

		public static final int menu_more_bg = 2130837574;

		public static final int microblog = 2130837575;

		public static final int mobile_icon = 2130837576;

		public static final int money_false = 2130837577;

		public static final int money_selector = 2130837578;

		public static final int money_true = 2130837579;

		public static final int more_icon = 2130837580;

		public static final int my_concern_icon = 2130837581;

		public static final int my_exchange_icon = 2130837582;

		public static final int my_news_icon = 2130837583;

		public static final int my_share_icon = 2130837584;

		public static final int my_wallet_icon = 2130837585;

		public static final int official_activities_false = 2130837586;

		public static final int official_activities_true = 2130837587;

		public static final int official_list_bg = 2130837588;

		public static final int official_selector = 2130837589;

		public static final int paihangbang_biaoqian = 2130837590;

		public static final int password_icon = 2130837591;

		public static final int personal_center_false_icon = 2130837592;

		public static final int personal_center_true_icon = 2130837593;

		public static final int personal_head_icon = 2130837594;

		public static final int phone_icon = 2130837595;

		public static final int photograph_icon = 2130837596;

		public static final int point_false = 2130837597;

		public static final int point_true = 2130837598;

		public static final int praise_icon = 2130837599;

		public static final int praise_true_icon = 2130837600;

		public static final int prizes = 2130837601;

		public static final int prizes_close = 2130837602;

		public static final int prizes_exchange = 2130837603;

		public static final int prizes_exchange_selector = 2130837604;

		public static final int progressbar_experience = 2130837605;

		public static final int purple_round_bg = 2130837606;

		public static final int push = 2130837607;

		public static final int qianbao = 2130837608;

		public static final int qq_friends = 2130837609;

		public static final int queding = 2130837610;

		public static final int querendakuan = 2130837611;

		public static final int quxiaobaoming = 2130837612;

		public static final int quxiaorenwu = 2130837613;

		public static final int radio_false = 2130837614;

		public static final int radio_selector = 2130837615;

		public static final int radio_true = 2130837616;

		public static final int ranking_list_false = 2130837617;

		public static final int ranking_list_selector = 2130837618;

		public static final int ranking_list_true = 2130837619;

		public static final int recharge_icon = 2130837620;

		public static final int rectangle_bule_bg = 2130837621;

		public static final int rectangle_yellow_bg = 2130837622;

		public static final int red_30_dot = 2130837623;

		public static final int red_bg = 2130837624;

		public static final int red_dot = 2130837625;

		public static final int releas_task = 2130837626;

		public static final int release_task = 2130837627;

		public static final int renwuyu = 2130837628;

		public static final int renzhengchenggong_icon = 2130837629;

		public static final int reply_button_bg = 2130837630;

		public static final int reply_icon = 2130837631;

		public static final int right_arrow = 2130837632;

		public static final int right_arrow_bule = 2130837633;

		public static final int right_arrow_gary = 2130837634;

		public static final int right_white_arrow = 2130837635;

		public static final int rounded_blue_1_bg = 2130837636;

		public static final int rounded_blue_2_bg = 2130837637;

		public static final int rounded_blue_3_bg = 2130837638;

		public static final int rounded_purple_bg = 2130837639;

		public static final int rounded_task_accept_bg = 2130837640;

		public static final int rounded_task_cancle_bg = 2130837641;

		public static final int rounded_white_bag_bg = 2130837642;

		public static final int rounded_white_bg = 2130837643;

		public static final int search_icon = 2130837644;

		public static final int send_button_bg = 2130837645;

		public static final int set_up_icon = 2130837646;

		public static final int sex_nan = 2130837647;

		public static final int sex_nv = 2130837648;

		public static final int shadow_bottom = 2130837649;

		public static final int shadow_left = 2130837650;

		public static final int shadow_right = 2130837651;

		public static final int shanchurenwu = 2130837652;

		public static final int share_false_icon = 2130837653;

		public static final int share_gray = 2130837654;

		public static final int share_icon = 2130837655;

		public static final int share_true_icon = 2130837656;

		public static final int sidebar_button = 2130837657;

		public static final int sina_friends = 2130837658;

		public static final int ssdk_auth_title_back = 2130837659;

		public static final int ssdk_back_arr = 2130837660;

		public static final int ssdk_logo = 2130837661;

		public static final int ssdk_oks_classic_alipay = 2130837662;

		public static final int ssdk_oks_classic_alipaymoments = 2130837663;

		public static final int ssdk_oks_classic_bluetooth = 2130837664;

		public static final int ssdk_oks_classic_check_checked = 2130837665;

		public static final int ssdk_oks_classic_check_default = 2130837666;

		public static final int ssdk_oks_classic_dingding = 2130837667;

		public static final int ssdk_oks_classic_douban = 2130837668;

		public static final int ssdk_oks_classic_dropbox = 2130837669;

		public static final int ssdk_oks_classic_email = 2130837670;

		public static final int ssdk_oks_classic_evernote = 2130837671;

		public static final int ssdk_oks_classic_facebook = 2130837672;

		public static final int ssdk_oks_classic_facebookmessenger = 2130837673;

		public static final int ssdk_oks_classic_flickr = 2130837674;

		public static final int ssdk_oks_classic_foursquare = 2130837675;

		public static final int ssdk_oks_classic_googleplus = 2130837676;

		public static final int ssdk_oks_classic_instagram = 2130837677;

		public static final int ssdk_oks_classic_instapaper = 2130837678;

		public static final int ssdk_oks_classic_kaixin = 2130837679;

		public static final int ssdk_oks_classic_kakaostory = 2130837680;

		public static final int ssdk_oks_classic_kakaotalk = 2130837681;

		public static final int ssdk_oks_classic_laiwang = 2130837682;

		public static final int ssdk_oks_classic_laiwangmoments = 2130837683;

		public static final int ssdk_oks_classic_line = 2130837684;

		public static final int ssdk_oks_classic_linkedin = 2130837685;

		public static final int ssdk_oks_classic_meipai = 2130837686;

		public static final int ssdk_oks_classic_mingdao = 2130837687;

		public static final int ssdk_oks_classic_pinterest = 2130837688;

		public static final int ssdk_oks_classic_platform_cell_back = 2130837689;

		public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130837839;

		public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130837840;

		public static final int ssdk_oks_classic_pocket = 2130837690;

		public static final int ssdk_oks_classic_progressbar = 2130837691;

		public static final int ssdk_oks_classic_qq = 2130837692;

		public static final int ssdk_oks_classic_qzone = 2130837693;

		public static final int ssdk_oks_classic_renren = 2130837694;

		public static final int ssdk_oks_classic_shortmessage = 2130837695;

		public static final int ssdk_oks_classic_sinaweibo = 2130837696;

		public static final int ssdk_oks_classic_tencentweibo = 2130837697;

		public static final int ssdk_oks_classic_tumblr = 2130837698;

		public static final int ssdk_oks_classic_twitter = 2130837699;

		public static final int ssdk_oks_classic_vkontakte = 2130837700;

		public static final int ssdk_oks_classic_wechat = 2130837701;

		public static final int ssdk_oks_classic_wechatfavorite = 2130837702;

		public static final int ssdk_oks_classic_wechatmoments = 2130837703;

		public static final int ssdk_oks_classic_whatsapp = 2130837704;

		public static final int ssdk_oks_classic_yixin = 2130837705;

		public static final int ssdk_oks_classic_yixinmoments = 2130837706;

		public static final int ssdk_oks_classic_youdao = 2130837707;

		public static final int ssdk_oks_classic_youtube = 2130837708;

		public static final int ssdk_oks_ptr_ptr = 2130837709;

		public static final int ssdk_title_div = 2130837710;

		public static final int ssdk_weibo_common_shadow_top = 2130837711;

		public static final int ssdk_weibo_empty_failed = 2130837712;

		public static final int ssdk_weibo_retry_btn_default = 2130837713;

		public static final int ssdk_weibo_retry_btn_press = 2130837714;

		public static final int ssdk_weibo_retry_btn_selector = 2130837715;

		public static final int suanl = 2130837716;

		public static final int tab_entertainment_selector = 2130837717;

		public static final int tab_personal_center_selector = 2130837718;

		public static final int tab_share_selector = 2130837719;

		public static final int tab_task_selector = 2130837720;

		public static final int task_cancle_edit_bg = 2130837721;

		public static final int task_complete_keystone = 2130837722;

		public static final int task_complete_selector = 2130837723;

		public static final int task_false_icon = 2130837724;

		public static final int task_get_on_selector = 2130837725;

		public static final int task_get_onkeystone = 2130837726;

		public static final int task_orders_keystone = 2130837727;

		public static final int task_orders_unfinishedkeystone = 2130837728;

		public static final int task_oreder_selector = 2130837729;

		public static final int task_price_bg = 2130837730;

		public static final int task_record_icon = 2130837731;

		public static final int task_search_box = 2130837732;

		public static final int task_true_icon = 2130837733;

		public static final int task_wait_complete = 2130837734;

		public static final int tasking_icon = 2130837735;

		public static final int time_icon = 2130837736;

		public static final int time_small_icon = 2130837737;

		public static final int timing_icon = 2130837738;

		public static final int umeng_socialize_action_back = 2130837739;

		public static final int umeng_socialize_action_back_normal = 2130837740;

		public static final int umeng_socialize_action_back_selected = 2130837741;

		public static final int umeng_socialize_at_button = 2130837742;

		public static final int umeng_socialize_at_normal = 2130837743;

		public static final int umeng_socialize_at_selected = 2130837744;

		public static final int umeng_socialize_bind_bg = 2130837745;

		public static final int umeng_socialize_button_blue = 2130837746;

		public static final int umeng_socialize_button_grey = 2130837747;

		public static final int umeng_socialize_button_grey_blue = 2130837748;

		public static final int umeng_socialize_button_login = 2130837749;

		public static final int umeng_socialize_button_login_normal = 2130837750;

		public static final int umeng_socialize_button_login_pressed = 2130837751;

		public static final int umeng_socialize_button_red = 2130837752;

		public static final int umeng_socialize_button_red_blue = 2130837753;

		public static final int umeng_socialize_button_white = 2130837754;

		public static final int umeng_socialize_button_white_blue = 2130837755;

		public static final int umeng_socialize_default_avatar = 2130837756;

		public static final int umeng_socialize_douban_off = 2130837757;

		public static final int umeng_socialize_douban_on = 2130837758;

		public static final int umeng_socialize_facebook = 2130837759;

		public static final int umeng_socialize_fetch_image = 2130837760;

		public static final int umeng_socialize_follow_check = 2130837761;

		public static final int umeng_socialize_follow_off = 2130837762;

		public static final int umeng_socialize_follow_on = 2130837763;

		public static final int umeng_socialize_google = 2130837764;

		public static final int umeng_socialize_light_bar_bg = 2130837765;

		public static final int umeng_socialize_light_bar_bg_pad = 2130837766;

		public static final int umeng_socialize_location_ic = 2130837767;

		public static final int umeng_socialize_location_off = 2130837768;

		public static final int umeng_socialize_location_on = 2130837769;

		public static final int umeng_socialize_nav_bar_bg = 2130837770;

		public static final int umeng_socialize_nav_bar_bg_pad = 2130837771;

		public static final int umeng_socialize_oauth_check = 2130837772;

		public static final int umeng_socialize_oauth_check_off = 2130837773;

		public static final int umeng_socialize_oauth_check_on = 2130837774;

		public static final int umeng_socialize_qq_off = 2130837775;

		public static final int umeng_socialize_qq_on = 2130837776;

		public static final int umeng_socialize_qzone_off = 2130837777;

		public static final int umeng_socialize_qzone_on = 2130837778;

		public static final int umeng_socialize_refersh = 2130837779;

		public static final int umeng_socialize_renren_off = 2130837780;

		public static final int umeng_socialize_renren_on = 2130837781;

		public static final int umeng_socialize_search_icon = 2130837782;

		public static final int umeng_socialize_shape_solid_black = 2130837783;

		public static final int umeng_socialize_shape_solid_grey = 2130837784;

		public static final int umeng_socialize_share_music = 2130837785;

		public static final int umeng_socialize_share_pic = 2130837786;

		public static final int umeng_socialize_share_to_button = 2130837787;

		public static final int umeng_socialize_share_transparent_corner = 2130837788;

		public static final int umeng_socialize_share_video = 2130837789;

		public static final int umeng_socialize_shareboard_item_background = 2130837790;

		public static final int umeng_socialize_sidebar_normal = 2130837791;

		public static final int umeng_socialize_sidebar_selected = 2130837792;

		public static final int umeng_socialize_sidebar_selector = 2130837793;

		public static final int umeng_socialize_sina_off = 2130837794;

		public static final int umeng_socialize_sina_on = 2130837795;

		public static final int umeng_socialize_title_back_bt = 2130837796;

		public static final int umeng_socialize_title_back_bt_normal = 2130837797;

		public static final int umeng_socialize_title_back_bt_selected = 2130837798;

		public static final int umeng_socialize_title_right_bt = 2130837799;

		public static final int umeng_socialize_title_right_bt_normal = 2130837800;

		public static final int umeng_socialize_title_right_bt_selected = 2130837801;

		public static final int umeng_socialize_title_tab_button_left = 2130837802;

		public static final int umeng_socialize_title_tab_button_right = 2130837803;

		public static final int umeng_socialize_title_tab_left_normal = 2130837804;

		public static final int umeng_socialize_title_tab_left_pressed = 2130837805;

		public static final int umeng_socialize_title_tab_right_normal = 2130837806;

		public static final int umeng_socialize_title_tab_right_pressed = 2130837807;

		public static final int umeng_socialize_twitter = 2130837808;

		public static final int umeng_socialize_tx_off = 2130837809;

		public static final int umeng_socialize_tx_on = 2130837810;

		public static final int umeng_socialize_wechat = 2130837811;

		public static final int umeng_socialize_wechat_gray = 2130837812;

		public static final int umeng_socialize_window_shadow_pad = 2130837813;

		public static final int umeng_socialize_wxcircle = 2130837814;

		public static final int umeng_socialize_wxcircle_gray = 2130837815;

		public static final int umeng_socialize_x_button = 2130837816;

		public static final int upload_documents = 2130837817;

		public static final int verification_code = 2130837818;

		public static final int wechat_friends = 2130837819;

		public static final int weixin = 2130837820;

		public static final int welcome = 2130837821;

		public static final int white_close_icon = 2130837822;

		public static final int white_line = 2130837823;

		public static final int withdrawals_icon = 2130837824;

		public static final int write_night = 2130837825;

		public static final int write_post_icon = 2130837826;

		public static final int xiaoxi_icon = 2130837827;

		public static final int xuxiankuang = 2130837828;

		public static final int y1 = 2130837829;

		public static final int y2 = 2130837830;

		public static final int y3 = 2130837831;

		public static final int y4 = 2130837832;

		public static final int yaoqingma = 2130837833;

		public static final int yuandian = 2130837834;

		public static final int yubi = 2130837835;

		public static final int yubishuoming = 2130837836;

		public static final int yue_icon = 2130837837;

		public static final int zongyuzhishu_bg = 2130837838;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 2131230720;

		public static final int activity_vertical_margin = 2131230721;

		public static final int alphabet_size = 2131230722;

		public static final int umeng_socialize_pad_window_height = 2131230723;

		public static final int umeng_socialize_pad_window_width = 2131230724;
	}

	public static final class color {

		public static final int black = 2131165184;

		public static final int blacks = 2131165185;

		public static final int blue1 = 2131165186;

		public static final int blue2 = 2131165187;

		public static final int blue3 = 2131165188;

		public static final int color_bg = 2131165189;

		public static final int f2 = 2131165190;

		public static final int french_grey = 2131165191;

		public static final int gay_black = 2131165192;

		public static final int gray6 = 2131165193;

		public static final int gray_A1 = 2131165194;

		public static final int gry7 = 2131165195;

		public static final int main_radiogroup_top_line = 2131165196;

		public static final int msg_radio_text_color = 2131165227;

		public static final int org = 2131165197;

		public static final int price_red = 2131165198;

		public static final int purple = 2131165199;

		public static final int red = 2131165200;

		public static final int tab_bg = 2131165201;

		public static final int tab_text_blue = 2131165202;

		public static final int tab_text_color_selector = 2131165228;

		public static final int tab_text_gray = 2131165203;

		public static final int tab_top_line = 2131165204;

		public static final int task_bg = 2131165205;

		public static final int task_content_text = 2131165206;

		public static final int task_head_gray = 2131165207;

		public static final int task_title_text = 2131165208;

		public static final int title_bg = 2131165209;

		public static final int transparent = 2131165210;

		public static final int transparent_black = 2131165211;

		public static final int umeng_socialize_color_group = 2131165212;

		public static final int umeng_socialize_comments_bg = 2131165213;

		public static final int umeng_socialize_divider = 2131165214;

		public static final int umeng_socialize_edit_bg = 2131165215;

		public static final int umeng_socialize_grid_divider_line = 2131165216;

		public static final int umeng_socialize_list_item_bgcolor = 2131165217;

		public static final int umeng_socialize_list_item_textcolor = 2131165218;

		public static final int umeng_socialize_text_friends_list = 2131165219;

		public static final int umeng_socialize_text_share_content = 2131165220;

		public static final int umeng_socialize_text_time = 2131165221;

		public static final int umeng_socialize_text_title = 2131165222;

		public static final int umeng_socialize_text_ucenter = 2131165223;

		public static final int umeng_socialize_ucenter_bg = 2131165224;

		public static final int white = 2131165225;

		public static final int yellow = 2131165226;
	}

	public static final class array {

		public static final int city_name = 2131099648;

		public static final int day = 2131099649;

		public static final int day_value = 2131099650;

		public static final int week = 2131099651;
	}

	public static final class anim {

		public static final int base_slide_remain = 2130968576;

		public static final int base_slide_right_in = 2130968577;

		public static final int base_slide_right_out = 2130968578;

		public static final int menu_more_popupwindow_close = 2130968579;

		public static final int menu_more_popupwindow_open = 2130968580;

		public static final int popupwindow_in = 2130968581;

		public static final int popupwindow_out = 2130968582;

		public static final int push_down_in = 2130968583;

		public static final int push_down_out = 2130968584;

		public static final int push_up_in = 2130968585;

		public static final int push_up_out = 2130968586;

		public static final int share_button_up = 2130968587;

		public static final int umeng_socialize_fade_in = 2130968588;

		public static final int umeng_socialize_fade_out = 2130968589;

		public static final int umeng_socialize_shareboard_animation_in = 2130968590;

		public static final int umeng_socialize_shareboard_animation_out = 2130968591;

		public static final int umeng_socialize_slide_in_from_bottom = 2130968592;

		public static final int umeng_socialize_slide_out_from_bottom = 2130968593;
	}
}
