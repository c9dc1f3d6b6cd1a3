package com.linecorp.LGANIPANG;

public final class R 
{
    public static final class style 
    {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int ButtonBackground=0x7f070002;
        public static final int ExpAppBaseTheme=0x7f070003;
        public static final int ExpAppTheme=0x7f070004;
        public static final int NotificationText=0x7f070005;
        public static final int NotificationTextShadow=0x7f070006;
        public static final int NotificationTitle=0x7f070007;
        public static final int Theme_NoShadow=0x7f070008;
        public static final int Theme_StzDownloader=0x7f070009;
        
    }

    public static final class string 
    {
        public static final int app_name=0x7f060000;
        public static final int auth_line_button_cancel=0x7f060001;
        public static final int auth_line_button_close=0x7f060002;
        public static final int auth_line_button_ok=0x7f060003;
        public static final int auth_line_game_terms_allow=0x7f060004;
        public static final int auth_line_game_terms_cancel=0x7f060005;
        public static final int auth_line_game_terms_loading=0x7f060006;
        public static final int auth_line_game_terms_reload=0x7f060007;
        public static final int auth_line_game_terms_title=0x7f060008;
        public static final int auth_line_guest_connect=0x7f060009;
        public static final int auth_line_guest_message_1=0x7f06000a;
        public static final int auth_line_guest_message_2=0x7f06000b;
        public static final int auth_line_guest_message_3=0x7f06000c;
        public static final int auth_line_line_connect=0x7f06000d;
        public static final int exit_press_back_twice_message=0x7f06000e;
        public static final int exp_wrapper_app_name=0x7f06000f;
        public static final int kilobytes_per_second=0x7f060010;
        public static final int litmus_agree_message=0x7f060011;
        public static final int litmus_agree_permit=0x7f060012;
        public static final int litmus_agree_refuse=0x7f060013;
        public static final int litmus_confirm=0x7f060014;
        public static final int litmus_detected_cheating=0x7f060015;
        public static final int notification_download_complete=0x7f060016;
        public static final int notification_download_failed=0x7f060017;
        public static final int state_completed=0x7f060018;
        public static final int state_connecting=0x7f060019;
        public static final int state_downloading=0x7f06001a;
        public static final int state_failed=0x7f06001b;
        public static final int state_failed_cancelled=0x7f06001c;
        public static final int state_failed_fetching_url=0x7f06001d;
        public static final int state_failed_sdcard_full=0x7f06001e;
        public static final int state_failed_unlicensed=0x7f06001f;
        public static final int state_fetching_url=0x7f060020;
        public static final int state_idle=0x7f060021;
        public static final int state_paused_by_request=0x7f060022;
        public static final int state_paused_network_setup_failure=0x7f060023;
        public static final int state_paused_network_unavailable=0x7f060024;
        public static final int state_paused_roaming=0x7f060025;
        public static final int state_paused_sdcard_unavailable=0x7f060026;
        public static final int state_paused_wifi_disabled=0x7f060027;
        public static final int state_paused_wifi_unavailable=0x7f060028;
        public static final int state_unknown=0x7f060029;
        public static final int stz_expansion_app_name=0x7f06002a;
        public static final int test_line_app_default_test=0x7f06002b;
        public static final int test_line_app_name=0x7f06002c;
        public static final int test_line_check_rooting=0x7f06002d;
        public static final int test_line_core_info=0x7f06002e;
        public static final int test_line_friends=0x7f06002f;
        public static final int test_line_game_friends=0x7f060030;
        public static final int test_line_growthy_flush=0x7f060031;
        public static final int test_line_growthy_track=0x7f060032;
        public static final int test_line_init=0x7f060033;
        public static final int test_line_login=0x7f060034;
        public static final int test_line_logout=0x7f060035;
        public static final int test_line_my_profile=0x7f060036;
        public static final int test_line_nelo_log=0x7f060037;
        public static final int test_line_purchase=0x7f060038;
        public static final int test_line_req_products=0x7f060039;
        public static final int test_line_send_message=0x7f06003a;
        public static final int test_line_show_board=0x7f06003b;
        public static final int test_line_show_notice=0x7f06003c;
        public static final int text_button_cancel=0x7f06003d;
        public static final int text_button_cancel_verify=0x7f06003e;
        public static final int text_button_pause=0x7f06003f;
        public static final int text_button_resume=0x7f060040;
        public static final int text_button_resume_cellular=0x7f060041;
        public static final int text_button_wifi_settings=0x7f060042;
        public static final int text_paused_cellular=0x7f060043;
        public static final int text_paused_cellular_2=0x7f060044;
        public static final int text_progress_default=0x7f060045;
        public static final int text_progress_percent_default=0x7f060046;
        public static final int text_validation_complete=0x7f060047;
        public static final int text_validation_failed=0x7f060048;
        public static final int text_verifying_download=0x7f060049;
        public static final int time_remaining=0x7f06004a;
        public static final int time_remaining_notification=0x7f06004b;
        
    }

    public static final class dimen 
    {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int test_line_activity_horizontal_margin=0x7f050002;
        public static final int test_line_activity_vertical_margin=0x7f050003;
        
    }

    public static final class menu 
    {
        public static final int exp_main=0x7f080000;
        
    }

    public static final class id 
    {
        public static final int action_settings=0x7f09003a;
        public static final int appIcon=0x7f090024;
        public static final int approveCellular=0x7f090034;
        public static final int auth_line_game_terms_bottom=0x7f09001a;
        public static final int auth_line_game_terms_content=0x7f09001d;
        public static final int auth_line_game_terms_progressbar=0x7f09001f;
        public static final int auth_line_game_terms_topbar=0x7f090019;
        public static final int auth_line_game_terms_webview=0x7f09001e;
        public static final int buttonRow=0x7f090037;
        public static final int cancelButton=0x7f090033;
        public static final int description=0x7f09002a;
        public static final int downloaderDashboard=0x7f09002c;
        public static final int guestAuthCheck=0x7f090022;
        public static final int guestAuthCheckView=0x7f090020;
        public static final int imageView_line_game_welcome_bg_port=0x7f090021;
        public static final int imageView_login_line_mapping_brown_hor=0x7f090015;
        public static final int imageView_login_line_mapping_brown_ver=0x7f090017;
        public static final int lineAuthCheck=0x7f090018;
        public static final int lineAuthCheckView=0x7f090016;
        public static final int main_ui_container=0x7f090000;
        public static final int notificationLayout=0x7f090023;
        public static final int pauseButton=0x7f090032;
        public static final int progressAsFraction=0x7f09002d;
        public static final int progressAsPercentage=0x7f09002e;
        public static final int progressAverageSpeed=0x7f090030;
        public static final int progressBar=0x7f09002f;
        public static final int progressTimeRemaining=0x7f090031;
        public static final int progress_bar=0x7f090029;
        public static final int progress_bar_frame=0x7f090028;
        public static final int progress_text=0x7f090025;
        public static final int resumeOverCellular=0x7f090038;
        public static final int scrollView=0x7f090003;
        public static final int statusText=0x7f09002b;
        public static final int termAgree=0x7f09001c;
        public static final int termDisagree=0x7f09001b;
        public static final int testGrowthyFlushButton=0x7f090014;
        public static final int testGrowthyTrackingButton=0x7f090013;
        public static final int testInitLineButton=0x7f090006;
        public static final int testLShowBoardButton=0x7f090011;
        public static final int testLShowNoticeButton=0x7f090012;
        public static final int testLineCheckRootingButton=0x7f09000e;
        public static final int testLineCoreInfoButton=0x7f090007;
        public static final int testLineFriendsButton=0x7f09000a;
        public static final int testLineGameFriendsButton=0x7f09000b;
        public static final int testLineLoginButton=0x7f090001;
        public static final int testLineLoginWithOutViewButton=0x7f090002;
        public static final int testLineLogoutButton=0x7f090008;
        public static final int testLineNeloLogButton=0x7f09000d;
        public static final int testLineProfileButton=0x7f090009;
        public static final int testLineProfilePicture=0x7f090005;
        public static final int testLineSendMessageButton=0x7f09000c;
        public static final int testOutputConsole=0x7f090004;
        public static final int testPurchaseButton=0x7f090010;
        public static final int testReqProductsButton=0x7f09000f;
        public static final int textPausedParagraph1=0x7f090035;
        public static final int textPausedParagraph2=0x7f090036;
        public static final int time_remaining=0x7f090027;
        public static final int title=0x7f090026;
        public static final int wifiSettingsButton=0x7f090039;
        
    }

    public static final class drawable 
    {
        public static final int auth_line_guest_play_terms_bottom_line=0x7f020000;
        public static final int auth_line_guest_play_terms_button_allow=0x7f020001;
        public static final int auth_line_guest_play_terms_button_cancel=0x7f020002;
        public static final int auth_line_guest_play_terms_navbar_bg=0x7f020003;
        public static final int auth_line_lineapp_icon=0x7f020004;
        public static final int auth_line_welcome_bg_land=0x7f020005;
        public static final int auth_line_welcome_bg_port=0x7f020006;
        public static final int exp_linear_bg=0x7f020007;
        public static final int exp_progressbar_custom=0x7f020008;
        public static final int exp_test_ic_launcher=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int line_ic_launcher=0x7f02000b;
        public static final int line_ic_stat=0x7f02000c;
        public static final int login_btn_guest=0x7f02000d;
        public static final int login_btn_icon_line=0x7f02000e;
        public static final int login_btn_login_line_01=0x7f02000f;
        public static final int login_btn_login_line_01g=0x7f020010;
        public static final int login_line_mapping_brown_hor=0x7f020011;
        public static final int login_line_mapping_brown_ver=0x7f020012;
        
    }

    public static final class color 
    {
        public static final int auth_line_game_terms_allow_button_text_shadow=0x7f040000;
        public static final int auth_line_game_terms_bottom=0x7f040001;
        public static final int auth_line_game_terms_button_text=0x7f040002;
        public static final int auth_line_game_terms_cancel_button_text_shadow=0x7f040003;
        public static final int auth_line_game_terms_topbar_text=0x7f040004;
        public static final int auth_line_game_welcome_background_land=0x7f040005;
        public static final int auth_line_game_welcome_background_port=0x7f040006;
        public static final int auth_line_game_welcome_guest_connect_button_shadow=0x7f040007;
        public static final int auth_line_game_welcome_guest_connect_button_text=0x7f040008;
        public static final int auth_line_game_welcome_line_connect_button_shadow=0x7f040009;
        public static final int auth_line_game_welcome_line_connect_button_text=0x7f04000a;
        public static final int black=0x7f04000b;
        public static final int gray=0x7f04000c;
        public static final int white=0x7f04000d;
        
    }

    public static final class layout 
    {
        public static final int line_ane_activity_main=0x7f030000;
        public static final int line_game_leadlinelogin_view_land=0x7f030001;
        public static final int line_game_leadlinelogin_view_port=0x7f030002;
        public static final int line_game_terms=0x7f030003;
        public static final int line_game_welcome_view_land=0x7f030004;
        public static final int line_game_welcome_view_port=0x7f030005;
        public static final int main=0x7f030006;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030007;
        public static final int stz_expansion_main=0x7f030008;
        public static final int stz_expansion_wrapper_activity_main=0x7f030009;
        
    }

    public static final class attr 
    {
        
    }
}
