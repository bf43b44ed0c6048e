package com.torsazo.superiposhappy.activity;

public final class R {
	public static final class attr {
	}
	public static final class color {
		/** id */
		public static final int background_color = 0x7f050010;
		/** id */
		public static final int dark_blue = 0x7f050004;
		/** id */
		public static final int dark_blue_click = 0x7f050005;
		/** id */
		public static final int gray_click = 0x7f050012;
		/** id */
		public static final int gray_init = 0x7f050011;
		/** id */
		public static final int green = 0x7f050008;
		/** id */
		public static final int green_click = 0x7f050009;
		/** id */
		public static final int kaitong = 0x7f05000e;
		/** id */
		public static final int kaitong_click = 0x7f05000f;
		/** id */
		public static final int light_blue = 0x7f050006;
		/** id */
		public static final int light_blue_click = 0x7f050007;
		/** id */
		public static final int text_blue = 0x7f050013;
		/** id */
		public static final int title_back_color = 0x7f050002;
		/** id */
		public static final int title_color = 0x7f050001;
		/** id */
		public static final int transparent = 0x7f050000;
		/** id */
		public static final int user_center = 0x7f05000a;
		/** id */
		public static final int user_center_click = 0x7f05000b;
		/** id */
		public static final int user_open = 0x7f05000c;
		/** id */
		public static final int user_open_click = 0x7f05000d;
		/** id */
		public static final int usercenter_gray = 0x7f050014;
		/** id */
		public static final int welcome_background_color = 0x7f050003;
	}
	public static final class drawable {
		/** 背景图（点黄） */
		public static final int banklist_select1 = 0x7f020000;
		/** 背景图（框黄） */
		public static final int banklist_select2 = 0x7f020001;
		public static final int bg_edittext_normal = 0x7f020002;
		public static final int black_bg = 0x7f020003;
		/** 返回btn */
		public static final int btn_back = 0x7f020004;
		/** 返回btn */
		public static final int btn_back_on = 0x7f020005;
		/** 切换摄像头 */
		public static final int btn_camera_turn_current = 0x7f020006;
		/** 切换摄像头按钮 */
		public static final int btn_camera_turn_init = 0x7f020007;
		/** 完成 */
		public static final int btn_ok = 0x7f020008;
		/** 完成 */
		public static final int btn_ok_on = 0x7f020009;
		/** loading */
		public static final int bypay_juhua = 0x7f02000a;
		/** loading */
		public static final int dialog_loading = 0x7f02000b;
		/** order_bg */
		public static final int djsj_order_bg = 0x7f02000c;
		public static final int dysj_btn_gray_current = 0x7f02000d;
		public static final int dysj_btn_gray_init = 0x7f02000e;
		public static final int dysj_btn_gray_w_current = 0x7f02000f;
		public static final int dysj_btn_gray_w_init = 0x7f020010;
		/** 四类功能btn背景 */
		public static final int dysj_btn_red_current = 0x7f020011;
		/** 四类功能btn背景 */
		public static final int dysj_btn_red_init = 0x7f020012;
		/** 列表默认icon */
		public static final int dysj_card_list_logo_default = 0x7f020013;
		public static final int dysj_card_list_logo_gd = 0x7f020014;
		public static final int dysj_card_list_logo_gs = 0x7f020015;
		public static final int dysj_card_list_logo_hx = 0x7f020016;
		public static final int dysj_card_list_logo_js = 0x7f020017;
		public static final int dysj_card_list_logo_jt = 0x7f020018;
		public static final int dysj_card_list_logo_ms = 0x7f020019;
		public static final int dysj_card_list_logo_ny = 0x7f02001a;
		public static final int dysj_card_list_logo_pa = 0x7f02001b;
		public static final int dysj_card_list_logo_pf = 0x7f02001c;
		public static final int dysj_card_list_logo_sf = 0x7f02001d;
		public static final int dysj_card_list_logo_sh = 0x7f02001e;
		public static final int dysj_card_list_logo_xy = 0x7f02001f;
		public static final int dysj_card_list_logo_yz = 0x7f020020;
		public static final int dysj_card_list_logo_zg = 0x7f020021;
		public static final int dysj_card_list_logo_zs = 0x7f020022;
		public static final int dysj_card_list_logo_zx = 0x7f020023;
		public static final int dysj_create1_icon_personal = 0x7f020024;
		public static final int dysj_create1_icon_public = 0x7f020025;
		/** 创建摄像头 */
		public static final int dysj_create_icon_camre = 0x7f020026;
		/** 创建报错删除 */
		public static final int dysj_create_icon_del = 0x7f020027;
		/** 渐变电话 */
		public static final int dysj_create_icon_phone = 0x7f020028;
		/** 四角背景 */
		public static final int dysj_create_input_bg = 0x7f020029;
		/** 创建电话背景 */
		public static final int dysj_create_phone_bg = 0x7f02002a;
		/** 创建银联输入框背景 */
		public static final int dysj_create_user_phone_bg = 0x7f02002b;
		/** 电商首页桌面icon */
		public static final int dysj_desk_icon = 0x7f02002c;
		/** icon 卡*/
		public static final int dysj_home_icon_card = 0x7f02002d;
		/** icon 创建终端*/
		public static final int dysj_home_icon_cjzz = 0x7f02002e;
		/** icon 认证*/
		public static final int dysj_home_icon_cretid = 0x7f02002f;
		/** icon 电费*/
		public static final int dysj_home_icon_life_pay_cost = 0x7f020030;
		/** icon over*/
		public static final int dysj_home_icon_over = 0x7f020031;
		/** icon 手机*/
		public static final int dysj_home_icon_phone = 0x7f020032;
		/** icon 用户正常*/
		public static final int dysj_home_icon_user_common = 0x7f020033;
		/** icon 审核中*/
		public static final int dysj_home_icon_user_ing = 0x7f020034;
		/** icon 未提交*/
		public static final int dysj_home_icon_user_none = 0x7f020035;
		/** 审核被拒 */
		public static final int dysj_home_icon_user_over = 0x7f020036;
		/** 审核成功 */
		public static final int dysj_home_icon_user_true = 0x7f020037;
		/** logo*/
		public static final int dysj_home_logo = 0x7f020038;
		/** index */
		public static final int dysj_index_bg = 0x7f020039;
		/** 中间蓝色矩形 */
		public static final int dysj_input_bg_center = 0x7f02003a;
		/** 备注btn */
		public static final int dysj_input_btn_note_current = 0x7f02003b;
		/** 备注btn */
		public static final int dysj_input_btn_note_init = 0x7f02003c;
		/** 微调按钮 */
		public static final int dysj_input_current = 0x7f02003d;
		/**  icon*/
		public static final int dysj_input_icon_bank = 0x7f02003e;
		/**  银行卡 */
		public static final int dysj_input_icon_bankcard = 0x7f02003f;
		/** icon 删除 */
		public static final int dysj_input_icon_clear_current = 0x7f020040;
		/** icon 删除*/
		public static final int dysj_input_icon_clear_init = 0x7f020041;
		public static final int dysj_input_icon_id = 0x7f020042;
		/** 钱 */
		public static final int dysj_input_icon_money = 0x7f020043;
		/** 密码*/
		public static final int dysj_input_icon_password = 0x7f020044;
		/** 电话 */
		public static final int dysj_input_icon_phone = 0x7f020045;
		/** 确认密码 */
		public static final int dysj_input_icon_repassword = 0x7f020046;
		/** 用户名*/
		public static final int dysj_input_icon_user = 0x7f020047;
		/** 初始化*/
		public static final int dysj_input_init = 0x7f020048;
		/** 微调按钮 */
		public static final int dysj_input_right_btn_current = 0x7f020049;
		/** 微调按钮*/
		public static final int dysj_input_right_btn_init = 0x7f02004a;
		/** logo */
		public static final int dysj_loading_logo = 0x7f02004b;
		/** 登陆 密码 */
		public static final int dysj_login_input_password = 0x7f02004c;
		/** 登陆 用户名 */
		public static final int dysj_login_input_user = 0x7f02004d;
		/** logo*/
		public static final int dysj_login_logo = 0x7f02004e;
		/** 订单背景 */
		public static final int dysj_myorder_bg_bottom = 0x7f02004f;
		/** 订单背景*/
		public static final int dysj_myorder_bg_repeat = 0x7f020050;
		/** 订单背景*/
		public static final int dysj_myorder_bg_top = 0x7f020051;
		/** none */
		public static final int dysj_myorder_none = 0x7f020052;
		/** order ring */
		public static final int dysj_order_bg_ring = 0x7f020053;
		/** order box */
		public static final int dysj_order_box = 0x7f020054;
		/** 规则订单 */
		public static final int dysj_order_icon_airplane = 0x7f020055;
		/** 规则订单 */
		public static final int dysj_order_icon_cardcard = 0x7f020056;
		public static final int dysj_order_icon_cjsz = 0x7f020057;
		/** 规则订单 */
		public static final int dysj_order_icon_cretid = 0x7f020058;
		/** 规则订单*/
		public static final int dysj_order_icon_over = 0x7f020059;
		/** 规则订单 */
		public static final int dysj_order_icon_phone = 0x7f02005a;
		/** 规则订单 */
		public static final int dysj_order_icon_train = 0x7f02005b;
		/** 订单银联logo */
		public static final int dysj_order_union_logo = 0x7f02005c;
		/** 签字 */
		public static final int dysj_order_write_current = 0x7f02005d;
		/** 签字 */
		public static final int dysj_order_write_init = 0x7f02005e;
		/** 订单背景*/
		public static final int dysj_pay_order_bg_bottom = 0x7f02005f;
		/** 提现 */
		public static final int dysj_phone_radio_current = 0x7f020060;
		/** 提现*/
		public static final int dysj_phone_radio_init = 0x7f020061;
		/** 查询结果 */
		public static final int dysj_result_yuechaxun = 0x7f020062;
		public static final int dysj_tips_bg = 0x7f020063;
		/** title 背景*/
		public static final int dysj_title_bg_init = 0x7f020064;
		/** title下方线 */
		public static final int dysj_title_bg_line = 0x7f020065;
		/** 上一步*/
		public static final int dysj_title_icon_back = 0x7f020066;
		/** 上一步 */
		public static final int dysj_title_icon_back_current = 0x7f020067;
		/** 上一步*/
		public static final int dysj_title_icon_back_init = 0x7f020068;
		/** 主页 */
		public static final int dysj_title_icon_home = 0x7f020069;
		public static final int dysj_title_icon_home_current = 0x7f02006a;
		/** 主页*/
		public static final int dysj_title_icon_home_init = 0x7f02006b;
		/** 上传失败 */
		public static final int dysj_upload_fial = 0x7f02006c;
		/** 上传成功 */
		public static final int dysj_upload_success = 0x7f02006d;
		/** 审核中 */
		public static final int dysj_user_icon_check_ing = 0x7f02006e;
		/** 审核完成 */
		public static final int dysj_user_icon_check_over = 0x7f02006f;
		/** bg */
		public static final int dysj_user_list_bg_bottom = 0x7f020070;
		public static final int dysj_user_list_bg_bottom_current = 0x7f020071;
		/** list中间 */
		public static final int dysj_user_list_bg_center = 0x7f020072;
		/** list中间*/
		public static final int dysj_user_list_bg_center_current = 0x7f020073;
		/** list线 */
		public static final int dysj_user_list_bg_gray_line = 0x7f020074;
		/** top*/
		public static final int dysj_user_list_bg_top = 0x7f020075;
		/** top */
		public static final int dysj_user_list_bg_top_current = 0x7f020076;
		/** 白色背景 */
		public static final int dysj_user_list_bg_white = 0x7f020077;
		/** 关于*/
		public static final int dysj_user_list_icon_about = 0x7f020078;
		public static final int dysj_user_list_icon_order = 0x7f020079;
		/** 修改密码*/
		public static final int dysj_user_list_icon_repassword = 0x7f02007a;
		/** 礼物 */
		public static final int gift1 = 0x7f02007b;
		public static final int gift2 = 0x7f02007c;
		public static final int gift3 = 0x7f02007d;
		public static final int gift4 = 0x7f02007e;
		public static final int gift5 = 0x7f02007f;
		public static final int gift6 = 0x7f020080;
		public static final int gift7 = 0x7f020081;
		public static final int gift8 = 0x7f020082;
		/** 搜索 */
		public static final int ic_action_search = 0x7f020083;
		/** 缓冲 */
		public static final int juhua = 0x7f020084;
		/** 刷卡 取消按钮*/
		public static final int kht_btn_cancel_current = 0x7f020085;
		/** cancel */
		public static final int kht_btn_cancel_init = 0x7f020086;
		/** 刷卡 确认按钮 */
		public static final int kht_btn_green_current = 0x7f020087;
		/** 刷卡 */
		public static final int kht_btn_green_init = 0x7f020088;
		/** 摄像头*/
		public static final int kht_photo_case = 0x7f020089;
		/** check */
		public static final int kht_result_bg = 0x7f02008a;
		/** bg */
		public static final int ld_home_bg = 0x7f02008b;
		/** logo */ 
		public static final int ld_home_icon_logo_person = 0x7f02008c;
		/** 创建终端 */
		public static final int ld_t_cczz = 0x7f02008d;
		public static final int ld_t_cjsk = 0x7f02008e;
		public static final int ld_t_fjp = 0x7f02008f;
		public static final int ld_t_grzx = 0x7f020090;
		public static final int ld_t_hcp = 0x7f020091;
		public static final int ld_t_sj = 0x7f020092;
		public static final int ld_t_xyk = 0x7f020093;
		public static final int ld_t_yecx = 0x7f020094;
		/** 用户审核未提交 */
		public static final int ld_user_icon_check_none = 0x7f020095;
		/** loading */
		public static final int loading_bg = 0x7f020096;
		/** 登陆mainbtn */
		public static final int login_select = 0x7f020097;
		/** 登陆mainbtn*/
		public static final int login_select_on = 0x7f020098;
		public static final int logo = 0x7f020099;
		/** main tab 收款*/
		public static final int main_icon4 = 0x7f02009a;
		/** main tab 收款 */
		public static final int main_icon4_on = 0x7f02009b;
		/** 记住我 */
		public static final int remember_me_selector = 0x7f02009c;
		public static final int ums_bt_back = 0x7f0200a1;
		public static final int ums_bt_blue = 0x7f0200a2;
		public static final int ums_bt_camera_back = 0x7f0200a3;
		public static final int ums_bt_camera_change = 0x7f0200a4;
		public static final int ums_bt_camera_ok = 0x7f0200a5;
		public static final int ums_bt_close = 0x7f0200a6;
		public static final int ums_bt_fanhui = 0x7f0200a7;
		public static final int ums_bt_green_suer = 0x7f0200a8;
		public static final int ums_bt_home = 0x7f0200a9;
		public static final int ums_bt_lianxiren = 0x7f0200aa;
		public static final int ums_bt_next_gray = 0x7f0200ac;
		public static final int ums_bt_next_green = 0x7f0200ad;
		public static final int ums_bt_qianm = 0x7f0200ae;
		public static final int ums_bt_qianming = 0x7f0200af;
		public static final int ums_bt_rewrite = 0x7f0200b0;
		public static final int ums_bt_shang = 0x7f0200b1;
		public static final int ums_bt_shuaka = 0x7f0200b2;
		public static final int ums_bt_suer = 0x7f0200b3;
		public static final int ums_bt_xia = 0x7f0200b4;
		public static final int ums_bt_zhong = 0x7f0200b5;
		public static final int ums_click_chongzhi = 0x7f0200b6;
		public static final int ums_click_shoukuan = 0x7f0200b7;
		public static final int ums_click_shoukuan_kaitong = 0x7f0200b8;

		public static final int ums_click_usercenter = 0x7f0200b9;
		public static final int ums_click_xinyongka = 0x7f0200ba;
		public static final int ums_click_yue = 0x7f0200bb;
		public static final int ums_click_zhuanzhang = 0x7f0200bc;
		public static final int ums_click_zhunong = 0x7f0200bd;
		public static final int ums_click_zhunong_kaitong = 0x7f0200be;

		public static final int ums_order_list_click = 0x7f0200bf;
		public static final int upomp_bypay_btn_enter = 0x7f0200c0;
		public static final int upomp_bypay_btn_letter = 0x7f0200c1;
		public static final int upomp_bypay_btn_number = 0x7f0200c2;
		public static final int upomp_bypay_btn_small_bg = 0x7f0200c3;
		public static final int upomp_bypay_btn_small_bg_click = 0x7f0200c4;
		public static final int upomp_bypay_btn_symbol = 0x7f0200c5;
		public static final int upomp_bypay_keyboard_bg = 0x7f0200c6;
		public static final int upomp_bypay_keyboard_btn1_default = 0x7f0200c7;
		public static final int upomp_bypay_keyboard_btn1_on = 0x7f0200c8;
		public static final int upomp_bypay_keyboard_btn_clear = 0x7f0200c9;
		public static final int upomp_bypay_keyboard_btn_clear_default = 0x7f0200ca;
		public static final int upomp_bypay_keyboard_btn_clear_on = 0x7f0200cb;
		public static final int upomp_bypay_keyboard_btn_enter = 0x7f0200cc;
		public static final int upomp_bypay_keyboard_btn_enter_default = 0x7f0200cd;
		public static final int upomp_bypay_keyboard_btn_enter_on = 0x7f0200ce;
		public static final int upomp_bypay_keyboard_btn_l_clear = 0x7f0200cf;
		public static final int upomp_bypay_keyboard_fh_bg = 0x7f0200d0;
		public static final int upomp_bypay_keyboard_fh_bg_on = 0x7f0200d1;
		public static final int upomp_bypay_keyboard_input_bg = 0x7f0200d2;
		public static final int upomp_bypay_keyboard_letter_a1 = 0x7f0200d3;
		public static final int upomp_bypay_keyboard_letter_a2 = 0x7f0200d4;
		public static final int upomp_bypay_keyboard_letter_bg = 0x7f0200d5;
		public static final int upomp_bypay_keyboard_letter_bg_on = 0x7f0200d6;
		public static final int upomp_bypay_keyboard_letter_clear_bg = 0x7f0200d7;
		public static final int upomp_bypay_keyboard_letter_clear_bg_on = 0x7f0200d8;
		public static final int upomp_bypay_keyboard_nav_bg = 0x7f0200d9;
		public static final int upomp_bypay_keyboard_number_bg = 0x7f0200da;
		public static final int upomp_bypay_keyboard_number_bg_on = 0x7f0200db;
		public static final int upomp_bypay_keyboard_pw_bg = 0x7f0200dc;
		public static final int upomp_bypay_toast_bg = 0x7f0200dd;
		public static final int wjbl_writebox_bg = 0x7f0200de;
		public static final int wjbl_writebox_btn_gray_current = 0x7f0200df;
		public static final int wjbl_writebox_btn_gray_init = 0x7f0200e0;
		public static final int wjbl_writebox_btn_red_current = 0x7f0200e1;
		public static final int wjbl_writebox_btn_red_init = 0x7f0200e2;
		public static final int wjbl_writebox_title_bg = 0x7f0200e3;
		public static final int wjbl_writebox_title_btn_current = 0x7f0200e4;
		public static final int wjbl_writebox_title_btn_init = 0x7f0200e5;
		public static final int wjbl_writebox_title_idiograph = 0x7f0200e6;
		public static final int wjbl_writebox_title_text = 0x7f0200e7;
		public static final int xx = 0x7f0200e8;
		public static final int xxoo = 0x7f0200e9;
		public static final int zft_dialog_bg_black_50 = 0x7f0200ea;
		public static final int zft_guideline_1 = 0x7f0200eb;
		public static final int zft_guideline_2 = 0x7f0200ec;
		public static final int zft_guideline_3 = 0x7f0200ed;
		public static final int zft_guideline_dian_curent = 0x7f0200ee;
		public static final int zft_guideline_dian_init = 0x7f0200ef;
		public static final int zft_home_line_level = 0x7f0200f0;
		public static final int zft_home_line_vertical = 0x7f0200f1;
		public static final int zft_navbar_icon_arrow = 0x7f0200f2;
		public static final int ztf_btn_blue_default = 0x7f0200f3;
		public static final int ztf_btn_blue_hightlighted = 0x7f0200f4;
		public static final int ztf_btn_white_default = 0x7f0200f5;
		public static final int ztf_btn_white_hightlighted = 0x7f0200f6;
		public static final int ztf_btn_yellow_default = 0x7f0200f7;
		public static final int ztf_btn_yellow_hightlighted = 0x7f0200f8;
		public static final int ztf_home_icon_0_default = 0x7f0200f9;
		public static final int ztf_home_icon_0_highlighted = 0x7f0200fa;
		public static final int ztf_home_icon_1_default = 0x7f0200fb;
		public static final int ztf_home_icon_1_highlighted = 0x7f0200fc;
		public static final int ztf_home_icon_2_default = 0x7f0200fd;
		public static final int ztf_home_icon_2_highlighted = 0x7f0200fe;
		public static final int ztf_home_icon_3_default = 0x7f0200ff;
		public static final int ztf_home_icon_3_highlighted = 0x7f020100;
		public static final int ztf_home_icon_4_default = 0x7f020101;
		public static final int ztf_home_icon_4_highlighted = 0x7f020102;
		public static final int ztf_home_icon_5_default = 0x7f020103;
		public static final int ztf_home_icon_5_highlighted = 0x7f020104;
		public static final int ztf_home_icon_6_default = 0x7f020105;
		public static final int ztf_home_icon_6_highlighted = 0x7f020106;
		public static final int ztf_home_icon_7_default = 0x7f020107;
		public static final int ztf_home_icon_7_highlighted = 0x7f020108;
		public static final int ztf_home_icon_order_default = 0x7f020109;
		public static final int ztf_home_icon_user_default = 0x7f02010a;
		public static final int ztf_usercenter_icon_about = 0x7f02010b;
		public static final int ztf_usercenter_icon_arrow = 0x7f02010c;
		public static final int ztf_usercenter_icon_password = 0x7f02010d;
		public static final int ztf_usercenter_icon_qa = 0x7f02010e;
		public static final int ztf_usercenter_icon_update = 0x7f02010f;
		public static final int ztf_usercenter_icon_userheadbg = 0x7f020110;
		public static final int ums_anim_gr = 0x7f02009d;
		public static final int ums_anim_kk_kaitong = 0x7f02009e;
		public static final int ums_anim_kk_kaitong_no = 0x7f02009f;
		public static final int ums_anim_radiobutton = 0x7f0200a0;
		public static final int ums_bt_next = 0x7f0200ab;
		public static final int myactivity_dialog = 0x7f020111;
		public static final int myactivity_dialog2222 = 0x7f020112;
	}
	public static final class layout {
		/** id */
		public static final int activity_about = 0x7f030000;
		/** id */
		public static final int activity_about_software = 0x7f030001;
		/** id */
		public static final int activity_carema = 0x7f030002;
		/** id */
		public static final int activity_common = 0x7f030003;
		/** id */
		public static final int activity_init = 0x7f030004;
		/** id */
		public static final int activity_main = 0x7f030005;
		/** id */
		public static final int activity_welcome = 0x7f030006;
		/** id */
		public static final int activity_xzb = 0x7f030007;
		/** id */
		public static final int bank_item = 0x7f030008;
		/** id */
		public static final int bank_itemxy = 0x7f030009;
		/** id */
		public static final int cancelbuttonstyle = 0x7f03000a;
		/** id */
		public static final int cg_dialog = 0x7f03000b;
		/** id */
		public static final int confirmbuttonstyle = 0x7f03000c;
		/** id */
		public static final int dysj_activity_applyuser = 0x7f03000d;
		/** id */
		public static final int dysj_activity_applyziliaogr = 0x7f03000e;
		/** id */
		public static final int dysj_activity_applyziliaomer = 0x7f03000f;
		/** id */
		public static final int dysj_activity_changgeps = 0x7f030010;
		/** id */
		public static final int dysj_activity_getmoney = 0x7f030011;
		/** id */
		public static final int dysj_activity_kaka = 0x7f030012;
		/** id */
		public static final int dysj_activity_life_pay_cost = 0x7f030013;
		/** id */
		public static final int dysj_activity_orderdes = 0x7f030014;
		/** id */
		public static final int dysj_activity_orderlist = 0x7f030015;
		/** id */
		public static final int dysj_activity_pay = 0x7f030016;
		/** id */
		public static final int dysj_activity_phone = 0x7f030017;
		/** id */
		public static final int dysj_activity_result = 0x7f030018;
		/** id */
		public static final int dysj_activity_takemoney = 0x7f030019;
		/** id */
		public static final int dysj_activity_usercenter = 0x7f03001a;
		/** id */
		public static final int dysj_activity_userlogin = 0x7f03001b;
		/** id */
		public static final int dysj_activity_xycard = 0x7f03001c;
		/** id */
		public static final int dysj_activity_yue = 0x7f03001d;
		/** id */
		public static final int dysj_activity_yuejieguo = 0x7f03001e;
		/** id */
		public static final int dysj_loading = 0x7f03001f;
		/** id */
		public static final int dysj_order_item = 0x7f030020;
		/** id */
		public static final int kht_activity_swipe = 0x7f030021;
		/** id */
		public static final int kht_bank_activity = 0x7f030022;
		/** id */
		public static final int layout_back = 0x7f030023;
		/** id */
		public static final int ldsw_activity_applaysucess = 0x7f030024;
		/** id */
		public static final int ldsw_activity_cjzzkaitong = 0x7f030025;
		/** id */
		public static final int ldsw_activity_photoauth = 0x7f030026;
		/** id */
		public static final int listview_row = 0x7f030027;
		/** id */
		public static final int main = 0x7f030028;
		/** id */
		public static final int personal_photo = 0x7f030029;
		/** id */
		public static final int sb_dialog = 0x7f03002a;
		/** id */
		public static final int sk_dialog = 0x7f03002b;
		/** id */
		public static final int tip_login_dialog = 0x7f03002c;
		/** id */
		public static final int ums_order_item = 0x7f03002d;
		/** id */
		public static final int ums_sustainbanklist = 0x7f03002e;
		/** id */
		public static final int upomp_bypay_keyboard_dialog = 0x7f03002f;
		/** id */
		public static final int upomp_bypay_keyboard_letter = 0x7f030030;
		/** id */
		public static final int upomp_bypay_keyboard_num = 0x7f030031;
		/** id */
		public static final int upomp_bypay_keyboard_symbol = 0x7f030032;
		/** id */
		public static final int usercenter_info = 0x7f030033;
		/** id */
		public static final int xxoo_dialog = 0x7f030034;
	}
	public static final class string {
		/** string */
		public static final int app_name = 0x7f070000;
		/** string */
		public static final int copyright = 0x7f070004;
		/** string */
		public static final int menu_settings = 0x7f070001;
		/** string */
		public static final int project_name = 0x7f070002;
		/** string */
		public static final int version_code = 0x7f070003;
	}
	public static final class style {
		/** style id */
		public static final int AnimationActivity = 0x7f080004;
		/** style id */
		public static final int AppTheme = 0x7f080000;
		/** style id */
		public static final int Myanimation = 0x7f080003;
		/** style id */
		public static final int mydialog = 0x7f080001;
		/** style id */
		public static final int mystyle = 0x7f080005;
		/** style id */
		public static final int upomp_bypay_MyDialog = 0x7f080002;
	}
	public static final class anim {
		public static final int push_left_in = 0x7f040000;
		public static final int push_left_out = 0x7f040001;
		public static final int push_right_in = 0x7f040002;
		public static final int push_right_out = 0x7f040003;
		public static final int push_up_in = 0x7f040004;
		public static final int push_up_out = 0x7f040005;
		public static final int slide_down_out = 0x7f040006;
		public static final int slide_down_out1 = 0x7f040007;
		public static final int slide_up_in = 0x7f040008;
		public static final int slide_up_in1 = 0x7f040009;
	}
	public static final class dimen {
		public static final int user_head_size = 0x7f060000;
	}

	public static final class id {
		public static final int about_compony = 0x7f090004;
		public static final int about_content = 0x7f090007;
		public static final int about_question = 0x7f090006;
		public static final int about_us = 0x7f090005;
		public static final int about_us_back = 0x7f09000d;
		public static final int about_version = 0x7f090003;
		public static final int auth_process = 0x7f0900ec;
		public static final int back_bt = 0x7f09000b;
		public static final int back_text = 0x7f0900e1;
		public static final int bankname = 0x7f09002f;
		public static final int bbtt = 0x7f090027;
		public static final int bottom_frame = 0x7f09001a;
		public static final int bt_dysj_fanhui = 0x7f0900c2;
		public static final int bt_dysj_fh = 0x7f0900f1;
		public static final int bt_dysj_next = 0x7f09002c;
		public static final int btn_back = 0x7f090001;
		public static final int btn_backspace = 0x7f090135;
		public static final int btn_cancel_tackphoto = 0x7f0900ee;
		public static final int btn_enter = 0x7f090108;
		public static final int btn_key0 = 0x7f090134;
		public static final int btn_key1 = 0x7f090129;
		public static final int btn_key2 = 0x7f09012a;
		public static final int btn_key3 = 0x7f09012b;
		public static final int btn_key4 = 0x7f09012c;
		public static final int btn_key5 = 0x7f09012e;
		public static final int btn_key6 = 0x7f09012f;
		public static final int btn_key7 = 0x7f090130;
		public static final int btn_key8 = 0x7f090131;
		public static final int btn_key9 = 0x7f090133;
		public static final int btn_keyA = 0x7f090115;
		public static final int btn_keyB = 0x7f090124;
		public static final int btn_keyC = 0x7f090122;
		public static final int btn_keyD = 0x7f090117;
		public static final int btn_keyE = 0x7f09010c;
		public static final int btn_keyF = 0x7f090118;
		public static final int btn_keyG = 0x7f090119;
		public static final int btn_keyH = 0x7f09011a;
		public static final int btn_keyI = 0x7f090111;
		public static final int btn_keyJ = 0x7f09011b;
		public static final int btn_keyK = 0x7f09011c;
		public static final int btn_keyL = 0x7f09011d;
		public static final int btn_keyM = 0x7f090126;
		public static final int btn_keyN = 0x7f090125;
		public static final int btn_keyO = 0x7f090112;
		public static final int btn_keyP = 0x7f090113;
		public static final int btn_keyQ = 0x7f09010a;
		public static final int btn_keyR = 0x7f09010d;
		public static final int btn_keyS = 0x7f090116;
		public static final int btn_keyT = 0x7f09010e;
		public static final int btn_keyU = 0x7f090110;
		public static final int btn_keyV = 0x7f090123;
		public static final int btn_keyW = 0x7f09010b;
		public static final int btn_keyX = 0x7f090121;
		public static final int btn_keyY = 0x7f09010f;
		public static final int btn_keyZ = 0x7f090120;
		public static final int btn_letter = 0x7f090106;
		public static final int btn_letter_backspace = 0x7f090127;
		public static final int btn_letter_size = 0x7f09011f;
		public static final int btn_life_pay_cost = 0x7f09001d;
		public static final int btn_num = 0x7f090105;
		public static final int btn_shiren = 0x7f0900e7;
		public static final int btn_sure_tackphoto = 0x7f0900ed;
		public static final int btn_symbol = 0x7f090107;
		public static final int btn_symbol_0 = 0x7f090137;
		public static final int btn_symbol_1 = 0x7f090138;
		public static final int btn_symbol_10 = 0x7f090142;
		public static final int btn_symbol_11 = 0x7f090143;
		public static final int btn_symbol_12 = 0x7f090146;
		public static final int btn_symbol_13 = 0x7f090147;
		public static final int btn_symbol_14 = 0x7f090148;
		public static final int btn_symbol_15 = 0x7f090149;
		public static final int btn_symbol_2 = 0x7f090139;
		public static final int btn_symbol_3 = 0x7f09013a;
		public static final int btn_symbol_4 = 0x7f09013b;
		public static final int btn_symbol_5 = 0x7f09013c;
		public static final int btn_symbol_6 = 0x7f09013e;
		public static final int btn_symbol_7 = 0x7f09013f;
		public static final int btn_symbol_8 = 0x7f090140;
		public static final int btn_symbol_9 = 0x7f090141;
		public static final int btn_symbol_backspace = 0x7f09014a;
		public static final int btn_symbol_change = 0x7f090145;
		public static final int btn_tomain = 0x7f0900e5;
		public static final int buttons = 0x7f09002b;
		public static final int center_auth = 0x7f0900c7;
		public static final int center_frame = 0x7f090015;
		public static final int center_zhizhao = 0x7f0900c8;
		public static final int change_camera = 0x7f09000c;
		public static final int control_buttons = 0x7f090009;
		public static final int czje = 0x7f09009d;
		public static final int dialog = 0x7f090032;
		public static final int dialog_cancle = 0x7f0900f4;
		public static final int dialog_content = 0x7f090035;
		public static final int dialog_ok = 0x7f0900f3;
		public static final int dialog_title = 0x7f090034;
		public static final int dianm = 0x7f0900c1;
		public static final int dibu = 0x7f090099;
		public static final int dingding = 0x7f090097;
		public static final int et_dysj_bankannumber = 0x7f090059;
		public static final int et_dysj_bankname = 0x7f090057;
		public static final int et_dysj_cardmima = 0x7f09007d;
		public static final int et_dysj_jieannumber = 0x7f090070;
		public static final int et_dysj_jiesuan = 0x7f090062;
		public static final int et_dysj_jiesuanname = 0x7f0900ea;
		public static final int et_dysj_merchantname = 0x7f090046;
		public static final int et_dysj_pass = 0x7f0900d2;
		public static final int et_dysj_phone = 0x7f090078;
		public static final int et_dysj_settlename = 0x7f090079;
		public static final int et_dysj_settleno = 0x7f09007a;
		public static final int et_dysj_shenfz = 0x7f090048;
		public static final int et_dysj_shuinumber = 0x7f09006e;
		public static final int et_dysj_sjnumber = 0x7f09007e;
		public static final int et_dysj_suermima = 0x7f090042;
		public static final int et_dysj_user = 0x7f090081;
		public static final int et_dysj_username = 0x7f0900d1;
		public static final int et_dysj_xingm = 0x7f090044;
		public static final int et_dysj_xinmima = 0x7f090040;
		public static final int et_dysj_yingye = 0x7f090065;
		public static final int et_dysj_ysinmima = 0x7f09007b;
		public static final int et_dysj_yuanmima = 0x7f09003e;
		public static final int et_psw_window = 0x7f0900ff;
		public static final int fee_area = 0x7f0900ad;
		public static final int forgetpassword = 0x7f0900d3;
		public static final int guide_1 = 0x7f09001f;
		public static final int guide_2 = 0x7f090020;
		public static final int guide_3 = 0x7f090021;
		public static final int guide_dian_1 = 0x7f090024;
		public static final int guide_dian_2 = 0x7f090025;
		public static final int guide_dian_3 = 0x7f090026;
		public static final int guide_dians = 0x7f090023;
		public static final int h_line = 0x7f090011;
		public static final int ib_dycf_shouye = 0x7f090036;
		public static final int ib_return = 0x7f090082;
		public static final int icon = 0x7f0900e2;
		public static final int idiograph_img = 0x7f090029;
		public static final int ig_jie = 0x7f090030;
		public static final int ig_logo = 0x7f090010;
		public static final int ig_xin = 0x7f090031;
		public static final int image1 = 0x7f090157;
		public static final int info = 0x7f0900e8;
		public static final int iv_dysj_banknumber = 0x7f090058;
		public static final int iv_dysj_banknumber1 = 0x7f0900e9;
		public static final int iv_dysj_dibu = 0x7f090084;
		public static final int iv_dysj_jienumber = 0x7f09006f;
		public static final int iv_dysj_jiesuan = 0x7f090061;
		public static final int iv_dysj_merchantname = 0x7f090045;
		public static final int iv_dysj_mima = 0x7f09003d;
		public static final int iv_dysj_mima1 = 0x7f09003f;
		public static final int iv_dysj_mima2 = 0x7f090041;
		public static final int iv_dysj_shenfz = 0x7f090047;
		public static final int iv_dysj_shouji = 0x7f09007f;
		public static final int iv_dysj_shuinumber = 0x7f09006d;
		public static final int iv_dysj_xingm = 0x7f090043;
		public static final int iv_dysj_yingye = 0x7f090064;
		public static final int iv_touxiang1 = 0x7f090038;
		public static final int iv_touxiang2 = 0x7f09003a;
		public static final int iv_xianxian = 0x7f0900be;
		public static final int ivguanyu = 0x7f0900d0;
		public static final int ivzhuangtai = 0x7f0900c5;
		public static final int jump_donghua = 0x7f090022;
		public static final int keyborad_view = 0x7f0900fd;
		public static final int list_Layout = 0x7f090094;
		public static final int ll_keyboard = 0x7f090102;
		public static final int llcc = 0x7f0900c3;
		public static final int lv_search = 0x7f0900fc;
		public static final int main_chongzhi = 0x7f09001c;
		public static final int main_shoukuan = 0x7f090016;
		public static final int main_shoukuan_kaitong = 0x7f090017;
		public static final int main_xinyongka = 0x7f09001b;
		public static final int main_yue = 0x7f090019;
		public static final int main_zhuanzhang = 0x7f090018;
		public static final int meiyou = 0x7f090096;
		public static final int message = 0x7f0900f2;
		public static final int myListView = 0x7f0900df;
		public static final int order_list = 0x7f090012;
		public static final int photo_bt = 0x7f09000a;
		public static final int progress = 0x7f0900da;
		public static final int quanquan_left = 0x7f0900a1;
		public static final int quanquan_right = 0x7f0900a2;
		public static final int radio0 = 0x7f0900a0;
		public static final int radio1 = 0x7f09009f;
		public static final int radioGroup1 = 0x7f09009e;
		public static final int re_dysj_changeps = 0x7f0900cd;
		public static final int re_dysj_geren = 0x7f090037;
		public static final int re_dysj_help = 0x7f0900cf;
		public static final int re_dysj_jilu = 0x7f0900cb;
		public static final int re_dysj_merchant = 0x7f090039;
		public static final int re_haha = 0x7f0900fa;
		public static final int re_list = 0x7f09002e;
		public static final int re_main_log = 0x7f0900f9;
		public static final int re_qianm = 0x7f0900c0;
		public static final int re_vorg = 0x7f0900fb;
		public static final int re_zankai = 0x7f0900bd;
		public static final int re_zhuangtai = 0x7f0900c4;
		public static final int rl_bg_keyboard = 0x7f090101;
		public static final int rl_dycf_title = 0x7f090000;
		public static final int rl_dysj_meiyou = 0x7f090095;
		public static final int rl_key_menu = 0x7f090103;
		public static final int rl_letter_line1 = 0x7f090109;
		public static final int rl_letter_line2 = 0x7f090114;
		public static final int rl_letter_line3 = 0x7f09011e;
		public static final int rl_line1 = 0x7f090128;
		public static final int rl_line1_menu = 0x7f090104;
		public static final int rl_line2 = 0x7f09012d;
		public static final int rl_line3 = 0x7f090132;
		public static final int rl_psw_window = 0x7f0900fe;
		public static final int rl_symbol_line1 = 0x7f090136;
		public static final int rl_symbol_line2 = 0x7f09013d;
		public static final int rl_symbol_line3 = 0x7f090144;
		public static final int section = 0x7f0900ef;
		public static final int sideBar = 0x7f0900e0;
		public static final int succes_txt = 0x7f0900e3;
		public static final int surface_view = 0x7f090008;
		public static final int sv_layout = 0x7f090093;
		public static final int textView = 0x7f0900f0;
		public static final int text_auth_info = 0x7f09014f;
		public static final int tishi_loading = 0x7f0900db;
		public static final int tishi_progress = 0x7f090159;
		public static final int title_text = 0x7f09000e;
		public static final int top_frame = 0x7f09000f;
		public static final int touxiang = 0x7f090033;
		public static final int tv_bankname = 0x7f0900d4;
		public static final int tv_banknumber = 0x7f0900d5;
		public static final int tv_dysj_guishu = 0x7f09003c;
		public static final int tv_dysj_guishu1 = 0x7f090086;
		public static final int tv_dysj_guishu11 = 0x7f090085;
		public static final int tv_dysj_guishu2 = 0x7f090088;
		public static final int tv_dysj_guishu22 = 0x7f090087;
		public static final int tv_dysj_guishu3 = 0x7f09008a;
		public static final int tv_dysj_guishu33 = 0x7f090089;
		public static final int tv_dysj_guishu4 = 0x7f09008c;
		public static final int tv_dysj_guishu44 = 0x7f09008b;
		public static final int tv_dysj_guishu5 = 0x7f09008e;
		public static final int tv_dysj_guishu55 = 0x7f09008d;
		public static final int tv_dysj_guishu6 = 0x7f090092;
		public static final int tv_dysj_guishu66 = 0x7f090091;
		public static final int tv_dysj_guishu7 = 0x7f090090;
		public static final int tv_dysj_guishu77 = 0x7f09008f;
		public static final int tv_dysj_jieguo = 0x7f0900f8;
		public static final int tv_dysj_merchantname = 0x7f09007c;
		public static final int tv_dysj_money = 0x7f0900de;
		public static final int tv_dysj_order00 = 0x7f0900b4;
		public static final int tv_dysj_order11 = 0x7f0900a3;
		public static final int tv_dysj_order111 = 0x7f0900aa;
		public static final int tv_dysj_order22 = 0x7f0900a5;
		public static final int tv_dysj_order222 = 0x7f0900a8;
		public static final int tv_dysj_order33 = 0x7f0900ab;
		public static final int tv_dysj_order44 = 0x7f0900b0;
		public static final int tv_dysj_order55 = 0x7f0900b2;
		public static final int tv_dysj_order66 = 0x7f0900b7;
		public static final int tv_dysj_order7 = 0x7f0900ba;
		public static final int tv_dysj_order77 = 0x7f0900b9;
		public static final int tv_dysj_order8 = 0x7f0900bb;
		public static final int tv_dysj_order88 = 0x7f0900a9;
		public static final int tv_dysj_order9 = 0x7f0900bc;
		public static final int tv_dysj_order99 = 0x7f0900a7;
		public static final int tv_dysj_orderDate = 0x7f0900f5;
		public static final int tv_dysj_order_fee = 0x7f0900af;
		public static final int tv_dysj_order_fee_txt = 0x7f0900ae;
		public static final int tv_dysj_ordertime = 0x7f0900f6;
		public static final int tv_dysj_shzhuangtai = 0x7f0900c6;
		public static final int tv_dysj_sustain = 0x7f090080;
		public static final int tv_dysj_title = 0x7f0900dd;
		public static final int tv_dysj_yang = 0x7f0900f7;
		public static final int tv_dysj_zhizhao = 0x7f0900ca;
		public static final int tv_dysj_zhizhao_txt = 0x7f0900c9;
		public static final int tv_dysj_zhuangt = 0x7f0900d9;
		public static final int tv_dysj_zhuangtai = 0x7f0900d8;
		public static final int tv_haha = 0x7f090002;
		public static final int tv_zkorsq = 0x7f0900bf;
		public static final int txt_info = 0x7f0900e4;
		public static final int txt_info2 = 0x7f0900e6;
		public static final int user_bottom_frame = 0x7f090150;
		public static final int user_center = 0x7f090014;
		public static final int user_center_frame = 0x7f09014b;
		public static final int user_info_account_type = 0x7f09014d;
		public static final int user_info_auth_status = 0x7f09014e;
		public static final int user_info_bank = 0x7f090152;
		public static final int user_info_idno = 0x7f090153;
		public static final int user_info_name = 0x7f090151;
		public static final int user_info_text = 0x7f090156;
		public static final int user_info_zhizhao = 0x7f090154;
		public static final int user_info_zhizhao_no = 0x7f090155;
		public static final int user_phone = 0x7f09014c;
		public static final int v_line = 0x7f090013;
		public static final int view_flipper = 0x7f09001e;
		public static final int woshi = 0x7f09003b;
		public static final int xieziban = 0x7f09002a;
		public static final int xx = 0x7f090100;
		public static final int zhuanruxx = 0x7f09009b;
		public static final int wv_life_pay_cost = 0x7f090083;
		public static final int donghua = 0x7f090158;
		public static final int photo_auth_tip = 0x7f0900eb;
		public static final int ll_fournumber = 0x7f0900b6;
		public static final int bt_guanbi = 0x7f090028;
		public static final int iv_dysj_icon = 0x7f0900dc;
		public static final int tv_dysj_dangqian = 0x7f0900d6;
		public static final int tv_dysj_dangq = 0x7f0900d7;
		public static final int bt_dysj_lianxiren = 0x7f09009c;
		public static final int bt_dysj_shuaka = 0x7f09009a;
		public static final int chakan5 = 0x7f090074;
		public static final int chaxiangji5 = 0x7f090075;
		public static final int shanchu5 = 0x7f090076;
		public static final int shanchuxiangji5 = 0x7f090077;
		public static final int re_chakan5 = 0x7f090073;
		public static final int chakan4 = 0x7f090053;
		public static final int chaxiangji4 = 0x7f090054;
		public static final int shanchu4 = 0x7f090055;
		public static final int shanchuxiangji4 = 0x7f090056;
		public static final int re_chakan4 = 0x7f090052;
		public static final int chakan3 = 0x7f09005d;
		public static final int chaxiangji3 = 0x7f09005e;
		public static final int shanchu3 = 0x7f09005f;
		public static final int shanchuxiangji3 = 0x7f090060;
		public static final int re_chakan3 = 0x7f09005c;
		public static final int chakan2 = 0x7f09004c;
		public static final int chaxiangji2 = 0x7f09004d;
		public static final int shanchu2 = 0x7f09004e;
		public static final int shanchuxiangji2 = 0x7f09004f;
		public static final int re_chakan2 = 0x7f09004b;
		public static final int chakan1 = 0x7f090069;
		public static final int chaxiangji1 = 0x7f09006a;
		public static final int shanchu1 = 0x7f09006b;
		public static final int shanchuxiangji1 = 0x7f09006c;
		public static final int re_chakan1 = 0x7f090068;
		public static final int imageViewPhoto = 0x7f090063;
		public static final int re_shangchuan5 = 0x7f090071;
		public static final int xiangji5 = 0x7f090072;
		public static final int re_shangchuan4 = 0x7f090050;
		public static final int xiangji4 = 0x7f090051;
		public static final int re_shangchuan3 = 0x7f09005a;
		public static final int xiangji3 = 0x7f09005b;
		public static final int re_shangchuan2 = 0x7f090049;
		public static final int xiangji2 = 0x7f09004a;
		public static final int re_shangchuan1 = 0x7f090066;
		public static final int xiangji1 = 0x7f090067;
		public static final int bt_dysj_apply = 0x7f09002d;
		public static final int ivxiugai = 0x7f0900ce;
		public static final int ivjilu = 0x7f0900cc;
		public static final int tv_dysj_order0 = 0x7f0900b5;
		public static final int tv_dysj_order1 = 0x7f0900a4;
		public static final int tv_dysj_order2 = 0x7f0900a6;
		public static final int tv_dysj_order3 = 0x7f0900ac;
		public static final int tv_dysj_order4 = 0x7f0900b1;
		public static final int tv_dysj_order5 = 0x7f0900b3;
		public static final int tv_dysj_order6 = 0x7f0900b8;
		public static final int tv_dysj_fee = 0x7f090098;
		public static final int main_qukuan = 0x7f09015a;
		public static final int tv_dysj_xieyi = 0x7f09015b;
	}
}
