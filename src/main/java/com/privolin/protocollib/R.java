package com.privolin.protocollib;

public final class R {

    private R() {

    }

    /**
     * Main application resource identifiers.
     */
    public static final class id {

        //activity
        public static final int iv_check = 0x7f070017;      //checkbox
        public static final int iv_btn_confirm = 0x7f070016;      //confirm
        public static final int iv_btn_cancel = 0x7f070014;      //cancel
        public static final int web_view = 0x7f07002d;        //detail page
        public static final int iv_btn_close = 0x7f070015;          //close
        public static final int layout_text = 0x7f070019;

        public static final int tv_and = 0x7f070029;
        public static final int tv_user_protocol = 0x7f07002c;
        public static final int tv_privacy_policy = 0x7f07002a;
        public static final int tv_tips = 0x7f07002b;

        private id() {
        }
    }

    public static final class drawable {
        public static final int img_protocol_back = 0x7f060008;
        public static final int img_close = 0x7f060005;
        public static final int img_normal = 0x7f060007;
        public static final int img_checked = 0x7f060004;
        public static final int img_btn_confirm = 0x7f060003;
        public static final int q2_btn_confirm_bg = 0x7f060016;
        public static final int q2_btn_cancel_bg = 0x7f060015;
        public static final int img_detail_back = 0x7f060006;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_protocol_view = 0x7f090002;
        public static final int activity_protocol_detail = 0x7f090001;
        private layout() {
        }
    }


    public static final class style {

        public static final int DialogActivityTheme = 0x7f0c0002; //对话框样式
        private style() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f0b0001;
        public static final int privacy_content = 0x7f0b0002;

        private string() {
        }
    }

}
