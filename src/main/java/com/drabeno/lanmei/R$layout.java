package com.drabeno.lanmei;

/**
 * Layout resource ids, one per layout file and named after it. The values come from the resource
 * build and must match the packaged resource table, so change the layout files rather than these
 * numbers.
 */
public final class R$layout {
    /**
     * The ids run consecutively in name order: about is 2130903040 (0x7F030000), account is one
     * more, and ym_dialog2 at 2130903136 is entry 96.
     */
    public static final int about = 2130903040;
    public static final int account = 2130903041;
    public static final int account_detail = 2130903042;
    public static final int account_recharge = 2130903043;
    public static final int activity_account = 2130903044;
    public static final int activity_head = 2130903045;
    public static final int activity_wechat_pay_result = 2130903046;
    public static final int alert_dialog_loading = 2130903047;
    public static final int banaer_adv = 2130903048;
    public static final int banaer_adv_2014_05_22 = 2130903049;
    public static final int book_detail = 2130903050;
    public static final int book_detail_head = 2130903051;
    public static final int book_shelf_item = 2130903052;
    public static final int book_shelf_window = 2130903053;
    public static final int bookmark_dialog = 2130903054;
    public static final int books_helf = 2130903055;
    public static final int books_town = 2130903056;
    public static final int bookshelf_gridview_item = 2130903057;
    public static final int bookstown_list_item = 2130903058;
    public static final int bookstown_list_sort_books = 2130903059;
    public static final int bookstown_list_sort_item = 2130903060;
    public static final int comment_list = 2130903061;
    public static final int define_list_view = 2130903062;
    public static final int dialog_duihuan = 2130903063;
    public static final int dialog_login = 2130903064;
    public static final int dialog_paycoin = 2130903065;
    public static final int down_activity = 2130903066;
    public static final int down_list_chapter_item = 2130903067;
    public static final int footer = 2130903068;
    public static final int footer_more = 2130903069;
    /**
     * frame is ZhuyeActivity's content view. It holds the mainlayout container that the tab
     * fragments are added into, plus the four tab radios.
     */
    public static final int frame = 2130903070;
    public static final int gallery_item = 2130903071;
    public static final int head = 2130903072;
    public static final int help = 2130903073;
    public static final int keyword_item = 2130903074;
    public static final int list_bookmark_item = 2130903075;
    public static final int list_chapter_item = 2130903076;
    public static final int list_comment_item = 2130903077;
    public static final int load_init_data = 2130903078;
    public static final int load_view = 2130903079;
    public static final int loading_box = 2130903080;
    public static final int logo = 2130903081;
    public static final int magicwand_dialog = 2130903082;
    public static final int net_error = 2130903083;
    public static final int post_comment = 2130903084;
    public static final int read_book = 2130903085;
    public static final int read_bookread_chapter = 2130903086;
    public static final int read_comment_item = 2130903087;
    public static final int read_comment_send = 2130903088;
    public static final int read_commment = 2130903089;
    public static final int read_main = 2130903090;
    public static final int read_menu_newlayout = 2130903091;
    public static final int read_read = 2130903092;
    public static final int search = 2130903093;
    public static final int setting = 2130903094;
    public static final int slide_view_merge = 2130903095;
    /**
     * start_screens is inflated by StartScreensActivity, and its view_pagers and
     * pageindicatorlayout children drive the intro paging.
     */
    public static final int start_screens = 2130903096;
    public static final int tab_menu_content = 2130903097;
    public static final int transient_notification = 2130903098;
    /**
     * The umeng_ entries share the same consecutive run, so adding a layout whose name sorts
     * before them shifts every one of their ids too.
     */
    public static final int umeng_common_download_notification = 2130903099;
    public static final int umeng_fb_activity_contact = 2130903100;
    public static final int umeng_fb_activity_conversation = 2130903101;
    public static final int umeng_fb_list_header = 2130903102;
    public static final int umeng_fb_list_item = 2130903103;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903104;
    public static final int umeng_update_dialog = 2130903105;
    public static final int umeng_xp_banner = 2130903106;
    public static final int umeng_xp_clould_dialog = 2130903107;
    public static final int umeng_xp_component_back_bottom = 2130903108;
    public static final int umeng_xp_component_back_top = 2130903109;
    public static final int umeng_xp_component_flipper_content = 2130903110;
    public static final int umeng_xp_component_focus_banner = 2130903111;
    public static final int umeng_xp_component_foucused_app = 2130903112;
    public static final int umeng_xp_container_banner = 2130903113;
    public static final int umeng_xp_container_banner_more = 2130903114;
    public static final int umeng_xp_download_dialog = 2130903115;
    public static final int umeng_xp_download_dialog_landscape = 2130903116;
    public static final int umeng_xp_fimageview_landscape = 2130903117;
    public static final int umeng_xp_fimageview_portrait = 2130903118;
    public static final int umeng_xp_floatdialog_content = 2130903119;
    public static final int umeng_xp_full_screen_focus = 2130903120;
    public static final int umeng_xp_full_screen_list = 2130903121;
    public static final int umeng_xp_full_screen_list_layout = 2130903122;
    public static final int umeng_xp_handler_gallery = 2130903123;
    public static final int umeng_xp_handler_grid_item = 2130903124;
    public static final int umeng_xp_handler_template = 2130903125;
    public static final int umeng_xp_highlight_banner = 2130903126;
    public static final int umeng_xp_highlight_banner_more = 2130903127;
    public static final int umeng_xp_large_gallery = 2130903128;
    public static final int umeng_xp_large_gallery_item = 2130903129;
    public static final int umeng_xp_normal_banner = 2130903130;
    public static final int umeng_xp_partners_banner = 2130903131;
    public static final int umeng_xp_partners_banner_grid_item = 2130903132;
    public static final int umeng_xp_recom_header = 2130903133;
    public static final int umeng_xp_scroll_view_list = 2130903134;
    public static final int umeng_xp_webview_landing_page = 2130903135;
    public static final int ym_dialog2 = 2130903136;
}
