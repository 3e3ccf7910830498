package com.gallato.childbrowser;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_button=0x7f020000;
        public static final int forward_button=0x7f020001;
        public static final int ic_action_search=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon_browser=0x7f020004;
        public static final int icon_browser_real=0x7f020005;
        public static final int img_disable_accept=0x7f020006;
        public static final int img_disable_add_bookmark=0x7f020007;
        public static final int img_disable_back=0x7f020008;
        public static final int img_disable_cancel=0x7f020009;
        public static final int img_disable_forward=0x7f02000a;
        public static final int img_disable_menu=0x7f02000b;
        public static final int img_disable_new=0x7f02000c;
        public static final int img_disable_refresh=0x7f02000d;
        public static final int img_disable_show_bookmark=0x7f02000e;
        public static final int img_disable_update_whitelist=0x7f02000f;
        public static final int img_enable_accept=0x7f020010;
        public static final int img_enable_add_bookmark=0x7f020011;
        public static final int img_enable_back=0x7f020012;
        public static final int img_enable_cancel=0x7f020013;
        public static final int img_enable_forward=0x7f020014;
        public static final int img_enable_menu=0x7f020015;
        public static final int img_enable_new=0x7f020016;
        public static final int img_enable_refresh=0x7f020017;
        public static final int img_enable_show_bookmark=0x7f020018;
        public static final int img_enable_update_whitelist=0x7f020019;
        public static final int img_icon_help=0x7f02001a;
        public static final int img_icon_mark_as_home=0x7f02001b;
        public static final int img_icon_warning=0x7f02001c;
        public static final int text_color=0x7f02001d;
    }
    public static final class id {
        public static final int all_bookmark=0x7f070001;
        public static final int bookmark_row=0x7f070006;
        public static final int bookmark_text=0x7f070007;
        public static final int btnB=0x7f070009;
        public static final int btnF=0x7f07000a;
        public static final int btnR=0x7f07000d;
        public static final int close_tab=0x7f070019;
        public static final int delete=0x7f07001c;
        public static final int edit=0x7f07001b;
        public static final int editHeader=0x7f070003;
        public static final int editPassword=0x7f070011;
        public static final int editUrl=0x7f070005;
        public static final int editUsername=0x7f070010;
        public static final int goBtn=0x7f07000b;
        public static final int layoutControl=0x7f070008;
        public static final int menu=0x7f070012;
        public static final int menu_add_bookmark=0x7f070014;
        public static final int menu_bookmark=0x7f070015;
        public static final int menu_close=0x7f070017;
        public static final int menu_set_home=0x7f070016;
        public static final int menu_settings=0x7f07001d;
        public static final int menu_update_list=0x7f070013;
        public static final int new_tab=0x7f070018;
        public static final int open=0x7f07001a;
        public static final int progressLoad=0x7f07000e;
        public static final int tab1=0x7f070000;
        public static final int textView1=0x7f070002;
        public static final int textView3=0x7f070004;
        public static final int urlText=0x7f07000c;
        public static final int wvBrowser=0x7f07000f;
    }
    public static final class layout {
        public static final int activity_child_browser=0x7f030000;
        public static final int bookmark=0x7f030001;
        public static final int bookmark_edit=0x7f030002;
        public static final int bookmark_row=0x7f030003;
        public static final int content_browser=0x7f030004;
        public static final int login=0x7f030005;
    }
    public static final class menu {
        public static final int activity_child_browser=0x7f060000;
        public static final int bookmark_manage=0x7f060001;
        public static final int content_browser=0x7f060002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int back=0x7f040006;
        public static final int cancel=0x7f040011;
        public static final int close_tab=0x7f04000c;
        public static final int delete=0x7f04000f;
        public static final int dialod_ask_for_update=0x7f04001a;
        public static final int dialog_bookmark_edit_label=0x7f040017;
        public static final int dialog_bookmark_edit_label_adress=0x7f040018;
        public static final int dialog_bookmark_edit_title=0x7f040016;
        public static final int dialog_bookmark_menu_title=0x7f040015;
        public static final int dialog_bookmark_title=0x7f04001b;
        public static final int dialog_can_not_access=0x7f04001c;
        public static final int dialog_cancel_button=0x7f04002a;
        public static final int dialog_do_not_have_to_update=0x7f04001d;
        public static final int dialog_have_to_connect_intertnet=0x7f04002b;
        public static final int dialog_login_button=0x7f040029;
        public static final int dialog_login_password=0x7f040028;
        public static final int dialog_login_username=0x7f040027;
        public static final int download_notification=0x7f040019;
        public static final int edit=0x7f04000e;
        public static final int forward=0x7f040007;
        public static final int go=0x7f040004;
        public static final int go_to_url_on_keyboard=0x7f040003;
        public static final int menu=0x7f04000a;
        public static final int menu_add_bookmark=0x7f040023;
        public static final int menu_close_browser=0x7f040026;
        public static final int menu_set_as_home=0x7f040025;
        public static final int menu_settings=0x7f040009;
        public static final int menu_show_bookmark=0x7f040024;
        public static final int menu_update_whitelist=0x7f040022;
        public static final int new_tab=0x7f04000b;
        public static final int no=0x7f040013;
        public static final int ok=0x7f040014;
        public static final int open=0x7f04000d;
        public static final int progress_header=0x7f04001f;
        public static final int progress_message_download=0x7f040020;
        public static final int progress_message_update=0x7f040021;
        public static final int refesh=0x7f040008;
        public static final int save=0x7f040010;
        public static final int tab_header_can_not_access=0x7f04001e;
        public static final int title_activity_child_browser=0x7f040001;
        public static final int title_activity_content_browser=0x7f040002;
        public static final int url_hint=0x7f040005;
        public static final int yes=0x7f040012;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
