package com.caltabex.mobile.anenative.android.line;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int auth_line_game_terms_allow_button_text_shadow=0x7f040003;
        public static final int auth_line_game_terms_bottom=0x7f040001;
        public static final int auth_line_game_terms_button_text=0x7f040002;
        public static final int auth_line_game_terms_cancel_button_text_shadow=0x7f040004;
        public static final int auth_line_game_terms_topbar_text=0x7f040000;
        public static final int auth_line_game_welcome_background_land=0x7f040009;
        public static final int auth_line_game_welcome_background_port=0x7f040008;
        public static final int auth_line_game_welcome_guest_connect_button_shadow=0x7f04000d;
        public static final int auth_line_game_welcome_guest_connect_button_text=0x7f04000c;
        public static final int auth_line_game_welcome_line_connect_button_shadow=0x7f04000b;
        public static final int auth_line_game_welcome_line_connect_button_text=0x7f04000a;
        public static final int black=0x7f040007;
        public static final int gray=0x7f040006;
        public static final int white=0x7f040005;
    }
    public static final class dimen {
        public static final int test_line_activity_horizontal_margin=0x7f050000;
        public static final int test_line_activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int auth_line_guest_play_terms_bottom_line=0x7f020000;
        public static final int auth_line_guest_play_terms_button_allow=0x7f020001;
        public static final int auth_line_guest_play_terms_button_cancel=0x7f020002;
        public static final int auth_line_guest_play_terms_navbar_bg=0x7f020003;
        public static final int auth_line_lineapp_icon=0x7f020004;
        public static final int auth_line_welcome_bg_land=0x7f020005;
        public static final int auth_line_welcome_bg_port=0x7f020006;
        public static final int line_ic_launcher=0x7f020007;
        public static final int line_ic_stat=0x7f020008;
        public static final int login_btn_guest=0x7f020009;
        public static final int login_btn_icon_line=0x7f02000a;
        public static final int login_btn_login_line_01=0x7f02000b;
        public static final int login_btn_login_line_01g=0x7f02000c;
        public static final int login_line_mapping_brown_hor=0x7f02000d;
        public static final int login_line_mapping_brown_ver=0x7f02000e;
    }
    public static final class id {
        public static final int auth_line_game_terms_bottom=0x7f08001a;
        public static final int auth_line_game_terms_content=0x7f08001d;
        public static final int auth_line_game_terms_progressbar=0x7f08001f;
        public static final int auth_line_game_terms_topbar=0x7f080019;
        public static final int auth_line_game_terms_webview=0x7f08001e;
        public static final int guestAuthCheck=0x7f080023;
        public static final int guestAuthCheckView=0x7f080021;
        public static final int imageView_line_game_welcome_bg_port=0x7f080022;
        public static final int imageView_line_welcome_bg_land=0x7f080020;
        public static final int imageView_login_line_mapping_brown_hor=0x7f080015;
        public static final int imageView_login_line_mapping_brown_ver=0x7f080017;
        public static final int lineAuthCheck=0x7f080018;
        public static final int lineAuthCheckView=0x7f080016;
        public static final int main_ui_container=0x7f080000;
        public static final int scrollView=0x7f080003;
        public static final int termAgree=0x7f08001c;
        public static final int termDisagree=0x7f08001b;
        public static final int testGrowthyFlushButton=0x7f080014;
        public static final int testGrowthyTrackingButton=0x7f080013;
        public static final int testInitLineButton=0x7f080006;
        public static final int testLShowBoardButton=0x7f080011;
        public static final int testLShowNoticeButton=0x7f080012;
        public static final int testLineCheckRootingButton=0x7f08000e;
        public static final int testLineCoreInfoButton=0x7f080007;
        public static final int testLineFriendsButton=0x7f08000a;
        public static final int testLineGameFriendsButton=0x7f08000b;
        public static final int testLineLoginButton=0x7f080001;
        public static final int testLineLoginWithOutViewButton=0x7f080002;
        public static final int testLineLogoutButton=0x7f080008;
        public static final int testLineNeloLogButton=0x7f08000d;
        public static final int testLineProfileButton=0x7f080009;
        public static final int testLineProfilePicture=0x7f080005;
        public static final int testLineSendMessageButton=0x7f08000c;
        public static final int testOutputConsole=0x7f080004;
        public static final int testPurchaseButton=0x7f080010;
        public static final int testReqProductsButton=0x7f08000f;
    }
    public static final class layout {
        public static final int line_ane_activity_main=0x7f030000;
        public static final int line_game_leadlinelogin_view_land=0x7f030001;
        public static final int line_game_leadlinelogin_view_port=0x7f030002;
        public static final int line_game_terms=0x7f030003;
        public static final int line_game_welcome_view_land=0x7f030004;
        public static final int line_game_welcome_view_port=0x7f030005;
    }
    public static final class string {
        public static final int auth_line_button_cancel=0x7f06000c;
        public static final int auth_line_button_close=0x7f06000d;
        public static final int auth_line_button_ok=0x7f06000b;
        public static final int auth_line_game_terms_allow=0x7f060009;
        public static final int auth_line_game_terms_cancel=0x7f06000a;
        public static final int auth_line_game_terms_loading=0x7f060008;
        public static final int auth_line_game_terms_reload=0x7f060007;
        public static final int auth_line_game_terms_title=0x7f060006;
        public static final int auth_line_guest_connect=0x7f060002;
        public static final int auth_line_guest_message_1=0x7f060003;
        public static final int auth_line_guest_message_2=0x7f060004;
        public static final int auth_line_guest_message_3=0x7f060005;
        public static final int auth_line_line_connect=0x7f060001;
        public static final int litmus_agree_message=0x7f06000f;
        public static final int litmus_agree_permit=0x7f060010;
        public static final int litmus_agree_refuse=0x7f060011;
        public static final int litmus_confirm=0x7f060012;
        public static final int litmus_detected_cheating=0x7f06000e;
        public static final int test_line_app_default_test=0x7f060013;
        public static final int test_line_app_name=0x7f060000;
        public static final int test_line_check_rooting=0x7f06001d;
        public static final int test_line_core_info=0x7f06001a;
        public static final int test_line_friends=0x7f060018;
        public static final int test_line_game_friends=0x7f060019;
        public static final int test_line_growthy_flush=0x7f060021;
        public static final int test_line_growthy_track=0x7f060020;
        public static final int test_line_init=0x7f060015;
        public static final int test_line_login=0x7f060014;
        public static final int test_line_logout=0x7f060016;
        public static final int test_line_my_profile=0x7f060017;
        public static final int test_line_nelo_log=0x7f06001c;
        public static final int test_line_purchase=0x7f06001f;
        public static final int test_line_req_products=0x7f06001e;
        public static final int test_line_send_message=0x7f06001b;
        public static final int test_line_show_board=0x7f060022;
        public static final int test_line_show_notice=0x7f060023;
    }
    public static final class style {

		public static final int AppTheme = 0x7f070001;
		
		public static final int AppBaseTheme = 0x7f070000;
    }
}
