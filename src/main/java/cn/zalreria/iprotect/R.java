package cn.zalreria.iprotect;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int ckbd_in_activity = 2130968596;
        public static final int ckbd_in_inputmethod = 2130968597;
        public static final int ckbd_out_activity = 2130968598;
        public static final int ckbd_out_inputmethod = 2130968599;

        private anim() {
        }
    }

    public static final class attr {
        public static final int colorAccent = 2130772381;
        public static final int colorPrimary = 2130772382;
        public static final int colorPrimaryDark = 2130772383;
        public static final int windowActionBar = 2130772440;
        public static final int windowNoTitle = 2130772441;

        private attr() {
        }
    }

    public static final class color {
        public static final int color999999 = 2131427442;
        public static final int colorAccent = 2131427443;
        public static final int colorBOKL = 2131427444;

        private color() {
        }
    }

    public static final class drawable {
        public static final int edit_num_bg = 2130837647;
        public static final int edit_num_bg_red = 2130837648;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_bar_container = 2131493047;
        public static final int none = 2131493087;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AppCompatTheme;
        public static final int AppCompatTheme_colorAccent = 0;
        public static final int AppCompatTheme_colorPrimary = 1;
        public static final int AppCompatTheme_colorPrimaryDark = 2;
        public static final int AppCompatTheme_windowActionBar = 3;
        public static final int AppCompatTheme_windowNoTitle = 4;

        private styleable() {
        }

        static {
            AppCompatTheme = new int[]{R.attr.colorAccent, R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.windowActionBar, R.attr.windowNoTitle};
        }
    }

    public static final class style {
        public static final int Base_Widget_AppCompat_ProgressBar = 2131231110;
        public static final int KeyboardAnimActivity = 2131231120;
        public static final int KeyboardAnimInputMethod = 2131231121;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131231127;
        public static final int ThemeOverlay_AppCompat_Light = 2131231128;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131231125;
        public static final int Theme_AppCompat_NoActionBar = 2131231126;

        private style() {
        }
    }
}
