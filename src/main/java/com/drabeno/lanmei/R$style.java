package com.drabeno.lanmei;

/**
 * Style resource ids from 2131230720 to 2131230753. Unlike the layout ids they are not in name
 * order, so never work out one style's id from its neighbour's.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131230720;
    public static final int AppTheme = 2131230721;
    public static final int ButtonBookmarkStyle = 2131230737;
    public static final int CommonButtonStyle = 2131230724;
    public static final int SeekBarStyle = 2131230738;
    public static final int SortItemBooks_txt = 2131230733;
    public static final int SortItemTypes_txt = 2131230732;
    public static final int TextViewStyle12DeepGrey = 2131230731;
    public static final int TextViewStyle14SPGreyDarker = 2131230735;
    public static final int TextViewStyle14SPGreyMiddle = 2131230734;
    public static final int TextViewStyle14White = 2131230730;
    public static final int TextViewStyle16DeepGrey = 2131230728;
    public static final int TextViewStyleLightGrey = 2131230729;
    public static final int Transparent = 2131230740;
    public static final int baseDialog = 2131230726;
    public static final int bookstown_tab_menu = 2131230725;
    /**
     * dialog, dialog_full, dialog_load and dialog_load1 are separate styles with unrelated ids.
     * Pick them by name.
     */
    public static final int dialog = 2131230745;
    public static final int dialog_full = 2131230743;
    public static final int dialog_load = 2131230741;
    public static final int dialog_load1 = 2131230742;
    public static final int dialog_login = 2131230736;
    public static final int main_menu_animstyle = 2131230744;
    public static final int main_tab_bottom = 2131230722;
    public static final int myDialogTheme = 2131230727;
    public static final int style_head_txt_title = 2131230723;
    public static final int style_txt_tab_menu_title = 2131230739;
    public static final int umeng_xp_dialog_animations = 2131230753;
    public static final int umeng_xp_dialog_but = 2131230749;
    public static final int umeng_xp_dialog_cancel = 2131230751;
    public static final int umeng_xp_dialog_download = 2131230750;
    public static final int umeng_xp_dialog_download_window = 2131230752;
    public static final int umeng_xp_download_but = 2131230747;
    public static final int umeng_xp_grad_but = 2131230746;
    public static final int umeng_xp_more_but = 2131230748;
}
