package com.example.jadvent;

public final class R {
    private R() {}

    public static final class color {
        public static int black=2130968609;
        public static int ic_launcher_background=2130968630;
        public static int purple_200=2130968653;
        public static int purple_500=2130968654;
        public static int purple_700=2130968655;
        public static int teal_200=2130968668;
        public static int teal_700=2130968669;
        public static int white=2130968674;

        private color() {}
    };
    public static final class dimen {
        public static int activity_horizontal_margin=2131034190;
        public static int activity_vertical_margin=2131034191;

        private dimen() {}
    };
    public static final class drawable {
        public static int ic_launcher_background=2131099749;
        public static int ic_launcher_foreground=2131099750;
        public static int itms_adv350=2131099751;
        public static int map350=2131099752;
        public static int pin=2131099766;
        public static int pin_pirate=2131099767;
        public static int pin_shadow=2131099768;

        private drawable() {}
    };
    public static final class id {
        public static int button5=2131165280;
        public static int buttonD=2131165281;
        public static int buttonE=2131165282;
        public static int buttonGo=2131165283;
        public static int buttonMap=2131165284;
        public static int buttonN=2131165285;
        public static int buttonNE=2131165286;
        public static int buttonNW=2131165287;
        public static int buttonS=2131165289;
        public static int buttonSE=2131165290;
        public static int buttonSW=2131165291;
        public static int buttonU=2131165292;
        public static int buttonW=2131165293;
        public static int cmd1=2131165307;
        public static int horizontalScrollView=2131165364;
        public static int idAdvMap=2131165368;
        public static int relative1=2131165425;
        public static int scroll1=2131165433;
        public static int scroll2=2131165434;
        public static int scroll3=2131165435;
        public static int scrollView=2131165438;
        public static int second_activity_previous_button=2131165449;
        public static int view1=2131165514;
        public static int view2=2131165515;
        public static int view3=2131165516;
        public static int viewMap=2131165517;
        public static int vlocn=2131165524;
        public static int vmoves=2131165525;
        public static int vscore=2131165526;

        private id() {}
    };
    public static final class layout {
        public static int activity_main=2131361820;
        public static int activity_main_large=2131361821;
        public static int advmap_layout=2131361822;

        private layout() {}
    };
    public static final class mipmap {
        public static int ic_launcher=2131427328;
        public static int ic_launcher_foreground=2131427329;
        public static int ic_launcher_round=2131427330;

        private mipmap() {}
    };
    public static final class string {
        public static int app_name=2131492892;
        public static int preference_file_key=2131492914;

        private string() {}
    };
    public static final class style {
        public static int AppTheme=2131558405;
        public static int Theme_jadvent=2131558670;

        private style() {}
    };
    public static final class xml {
        public static int backup_rules=2131689472;
        public static int data_extraction_rules=2131689473;

        private xml() {}
    };
};
