package ru.calmevo;

public final class R {
    public static final class attr {
        /** raltevio ad url */
        public static final int ad_url=0x7f010000;
        /** raltevio banner width */
        public static final int banner_width=0x7f010001;
        /** raltevio banner height */
        public static final int banner_height=0x7f010002;
        /** raltevio expanded banner width */
        public static final int expanded_width=0x7f010003;
        /** raltevio expanded banner height */
        public static final int expanded_height=0x7f010004;
        /** raltevio scale */
        public static final int scale=0x7f010005;
        /** raltevio fullscreen mode */
        public static final int fullscreen=0x7f010006;
        /** raltevio progressbar */
        public static final int progressbar=0x7f010007;
        /** raltevio caching */
        public static final int caching=0x7f010008;
        /** raltevio auto loading */
        public static final int auto_loading=0x7f010009;
        /** raltevio data timeout */
        public static final int data_timeout=0x7f01000a;
        /** raltevio use flash */
        public static final int use_flash=0x7f01000b;
        /** raltevio use anim gif */
        public static final int use_anim_gif=0x7f01000c;
        /** raltevio skip dialog */
        public static final int skip_dialog=0x7f01000d;
        /** raltevio dialog text */
        public static final int dialog_text=0x7f01000e;
        /** raltevio dialog yes */
        public static final int dialog_yes=0x7f01000f;
        /** raltevio dialog no */
        public static final int dialog_no=0x7f010010;
    }
    public static final class color {
        public static final int toolbar_text_color=0x7f060000;
        public static final int base=0x7f060001;
        public static final int alternative=0x7f060002;
        public static final int base_semitransparent=0x7f060003;
        public static final int alternative_semitransparen=0x7f060004;
    }
    public static final class drawable {
        public static final int balloon_black=0x7f020000;
        public static final int balloon_tail_black=0x7f020001;
        public static final int bbar=0x7f020002;
        public static final int bkgrnd_clickable=0x7f020003;
        public static final int bkgrnd_map_balloon_clickable=0x7f020004;
        public static final int btn_bar=0x7f020005;
        public static final int btn_go_next=0x7f020006;
        public static final int btn_go_prev=0x7f020007;
        public static final int btn_list=0x7f020008;
        public static final int btn_list_star=0x7f020009;
        public static final int btn_main=0x7f02000a;
        public static final int btn_main_bus=0x7f02000b;
        public static final int btn_main_busstation=0x7f02000c;
        public static final int btn_main_globe=0x7f02000d;
        public static final int btn_main_normal=0x7f02000e;
        public static final int btn_main_pressed=0x7f02000f;
        public static final int btn_main_star=0x7f020010;
        public static final int btn_map_balloon_close=0x7f020011;
        public static final int btn_map_balloon_next=0x7f020012;
        public static final int btn_map_balloon_prev=0x7f020013;
        public static final int btn_simple=0x7f020014;
        public static final int btn_simple_normal=0x7f020015;
        public static final int btn_simple_pressed=0x7f020016;
        public static final int btn_tbar_go_back=0x7f020017;
        public static final int btn_tbar_go_home=0x7f020018;
        public static final int btn_tbar_go_map=0x7f020019;
        public static final int btn_tbar_star=0x7f02001a;
        public static final int btn_text_color=0x7f02001b;
        public static final int btn_to_map=0x7f02001c;
        public static final int btn_view_refresh=0x7f02001d;
        public static final int button_toolbar=0x7f02001e;
        public static final int empty_image=0x7f02001f;
        public static final int ic_arrow_left_base=0x7f020020;
        public static final int ic_arrow_left_big_base=0x7f020021;
        public static final int ic_arrow_left_big_white=0x7f020022;
        public static final int ic_arrow_left_black=0x7f020023;
        public static final int ic_arrow_left_white=0x7f020024;
        public static final int ic_arrow_right_black=0x7f020025;
        public static final int ic_arrow_right_white=0x7f020026;
        public static final int ic_balloon_overlay_focused=0x7f020027;
        public static final int ic_balloon_overlay_unfocused=0x7f020028;
        public static final int ic_bus=0x7f020029;
        public static final int ic_bus_button=0x7f02002a;
        public static final int ic_bus_pressed_button=0x7f02002b;
        public static final int ic_bus_station_button=0x7f02002c;
        public static final int ic_bus_station_pressed_button=0x7f02002d;
        public static final int ic_bus_station_to_map=0x7f02002e;
        public static final int ic_bus_station_to_map_pressed=0x7f02002f;
        public static final int ic_close_base=0x7f020030;
        public static final int ic_close_white=0x7f020031;
        public static final int ic_empty=0x7f020032;
        public static final int ic_globe=0x7f020033;
        public static final int ic_globe_btn=0x7f020034;
        public static final int ic_globe_btn_pressed=0x7f020035;
        public static final int ic_globe_pressed=0x7f020036;
        public static final int ic_go_home=0x7f020037;
        public static final int ic_go_home_pressed=0x7f020038;
        public static final int ic_go_next=0x7f020039;
        public static final int ic_go_next_pressed=0x7f02003a;
        public static final int ic_go_prev_black=0x7f02003b;
        public static final int ic_go_prev_white=0x7f02003c;
        public static final int ic_map_bus=0x7f02003d;
        public static final int ic_map_bus_station=0x7f02003e;
        public static final int ic_map_tram=0x7f02003f;
        public static final int ic_map_troll=0x7f020040;
        public static final int ic_star=0x7f020041;
        public static final int ic_star_checked=0x7f020042;
        public static final int ic_star_main_button=0x7f020043;
        public static final int ic_star_pressed=0x7f020044;
        public static final int ic_star_pressed_checked=0x7f020045;
        public static final int ic_star_pressed_main_button=0x7f020046;
        public static final int ic_view_refresh=0x7f020047;
        public static final int ic_view_refresh_pressed=0x7f020048;
        public static final int list_add=0x7f020049;
        public static final int list_divider=0x7f02004a;
        public static final int list_item=0x7f02004b;
        public static final int list_item_focused=0x7f02004c;
        public static final int list_remove=0x7f02004d;
        public static final int map_balloon=0x7f02004e;
        public static final int no_map_image=0x7f02004f;
        public static final int predict_item_time=0x7f020050;
        public static final int scale=0x7f020051;
        public static final int sgrayvga=0x7f020052;
        public static final int sgreenvga=0x7f020053;
        public static final int sredvga=0x7f020054;
        public static final int stricolorvga=0x7f020055;
        public static final int syellowvga=0x7f020056;
        public static final int tab_item=0x7f020057;
        public static final int tab_press=0x7f020058;
        public static final int tab_selected=0x7f020059;
        public static final int tab_text_color=0x7f02005a;
        public static final int tbar=0x7f02005b;
        public static final int text_color=0x7f02005c;
        public static final int text_view=0x7f02005d;
        public static final int user_location_gps=0x7f02005e;
        public static final int user_location_lbs=0x7f02005f;
        public static final int where_am_i=0x7f020060;
        public static final int where_am_i_pressed=0x7f020061;
        public static final int ya_accordion_head=0x7f020062;
        public static final int ya_empty_image=0x7f020063;
        public static final int ya_find_me_drawable=0x7f020064;
        public static final int ya_no_map_image=0x7f020065;
        public static final int ya_scale=0x7f020066;
        public static final int ya_zoom_minus_drawable=0x7f020067;
        public static final int ya_zoom_plus_drawable=0x7f020068;
        public static final int zoom_minus=0x7f020069;
        public static final int zoom_minus_pressed=0x7f02006a;
        public static final int zoom_plus=0x7f02006b;
        public static final int zoom_plus_pressed=0x7f02006c;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f090000;
        public static final int go_home=0x7f090001;
        public static final int linearLayout2=0x7f090002;
        public static final int textView1=0x7f090003;
        public static final int predict_time=0x7f090004;
        public static final int map=0x7f090005;
        public static final int balloon_container=0x7f090006;
        public static final int LinearLayout1=0x7f090007;
        public static final int stations_direction_list=0x7f090008;
        public static final int linearLayout1=0x7f090009;
        public static final int imageView1=0x7f09000a;
        public static final int direction_list_item_station=0x7f09000b;
        public static final int direction_list_item_next_station=0x7f09000c;
        public static final int favorite_directions=0x7f09000d;
        public static final int btn_toggle_favorite=0x7f09000e;
        public static final int station_name=0x7f09000f;
        public static final int textView3=0x7f090010;
        public static final int next_station_name=0x7f090011;
        public static final int RelativeLayout2=0x7f090012;
        public static final int app_title=0x7f090013;
        public static final int RelativeLayout3=0x7f090014;
        public static final int btn_busstation=0x7f090015;
        public static final int btn_globe=0x7f090016;
        public static final int RelativeLayout4=0x7f090017;
        public static final int btn_bus=0x7f090018;
        public static final int btn_star=0x7f090019;
        public static final int predict_list_item_route=0x7f09001c;
        public static final int textView2=0x7f09001a;
        public static final int predict_item_time=0x7f09001b;
        public static final int predict_list_item_route_description=0x7f09001d;
        public static final int route_group_list=0x7f09001e;
        public static final int route_group_list_item_name=0x7f09001f;
        public static final int linearLayout3=0x7f090022;
        public static final int route_list_item_name=0x7f090020;
        public static final int route_list_item_description=0x7f090021;
        public static final int tabhost=0x7f090024;
        public static final int tab1=0x7f090025;
        public static final int first_direction_station_list=0x7f090026;
        public static final int tab2=0x7f090027;
        public static final int second_direction_station_list=0x7f090028;
        public static final int route_list=0x7f090029;
        public static final int semaphore=0x7f09002a;
        public static final int zoom_in=0x7f09002b;
        public static final int zoom_out=0x7f09002c;
        public static final int find_me=0x7f09002d;
        public static final int station_direction_list_item_name=0x7f09002e;
        public static final int station_direction_list_item_routes=0x7f09002f;
        public static final int station_list_item_name=0x7f090030;
        public static final int toptoolbar=0x7f090031;
        public static final int predict_list=0x7f090032;
        public static final int bottomtoolbar=0x7f090033;
        public static final int search_station_field=0x7f090034;
        public static final int stations_list=0x7f090035;
        public static final int top_toolbar=0x7f090036;
        public static final int activity_title=0x7f090037;
        public static final int empty=0x7f090038;
        public static final int go_previous=0x7f090039;
        public static final int btn_tbar_add_toggle_favorite=0x7f09003a;
        public static final int name=0x7f09003b;
        public static final int description=0x7f090023;
        public static final int goto_map=0x7f09003c;
        public static final int menu_search_route=0x7f09003d;
        public static final int goto_routes=0x7f09003e;
        public static final int goto_stations=0x7f09003f;
        public static final int banner=0x7f090040;
    }
    public static final class layout {
        public static final int bbar_predict=0x7f030000;
        public static final int custommap=0x7f030001;
        public static final int direction_list=0x7f030002;
        public static final int direction_list_item=0x7f030003;
        public static final int favorite_direction=0x7f030004;
        public static final int favorite_list_item=0x7f030005;
        public static final int main=0x7f030006;
        public static final int map_balloon=0x7f030007;
        public static final int predict_list_item=0x7f030008;
        public static final int route_group=0x7f030009;
        public static final int route_group_list_item=0x7f03000a;
        public static final int route_list_item=0x7f03000b;
        public static final int route_station=0x7f03000c;
        public static final int routes=0x7f03000d;
        public static final int screen_buttons_layout=0x7f03000e;
        public static final int station_direction=0x7f03000f;
        public static final int station_direction_list_item=0x7f030010;
        public static final int station_list_item=0x7f030011;
        public static final int station_predict=0x7f030012;
        public static final int stations=0x7f030013;
        public static final int tbar_base=0x7f030014;
        public static final int tbar_predict=0x7f030015;
        public static final int tbar_route=0x7f030016;
    }
    public static final class menu {
        public static final int android_menu_base=0x7f080000;
        public static final int map_base=0x7f080001;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int hello=0x7f050001;
        public static final int banner_url=0x7f050000;
        public static final int app_title=0x7f050003;
        public static final int routes_button=0x7f050004;
        public static final int stations_button=0x7f050005;
        public static final int tram=0x7f050011;
        public static final int troll=0x7f050010;
        public static final int bus=0x7f05000f;
        public static final int map_button=0x7f050012;
        public static final int menu_search_route=0x7f050013;
        public static final int alert_button=0x7f050006;
        public static final int back_button=0x7f050008;
        public static final int search_station_hint=0x7f050007;
        public static final int station_title=0x7f050009;
        public static final int station_direction_title=0x7f05000a;
        public static final int station_direction_label=0x7f05000b;
        public static final int predict_label=0x7f05000c;
        public static final int predict_on_label=0x7f05000d;
        public static final int route_title=0x7f05000e;
        public static final int empty=0x7f050014;
        public static final int loading_title=0x7f050015;
        public static final int loading_message=0x7f050016;
        public static final int search_route=0x7f050017;
        public static final int search_station=0x7f050018;
        public static final int show_stations_here=0x7f050019;
        public static final int favorites_title=0x7f05001b;
        public static final int favorites_button=0x7f05001a;
    }
    public static final class style {
        public static final int MyListView=0x7f070000;
    }
    public static final class styleable {
        /** raltevio attributes
           @see #RalteVioView_ad_url
           @see #RalteVioView_auto_loading
           @see #RalteVioView_banner_height
           @see #RalteVioView_banner_width
           @see #RalteVioView_caching
           @see #RalteVioView_data_timeout
           @see #RalteVioView_dialog_no
           @see #RalteVioView_dialog_text
           @see #RalteVioView_dialog_yes
           @see #RalteVioView_expanded_height
           @see #RalteVioView_expanded_width
           @see #RalteVioView_fullscreen
           @see #RalteVioView_progressbar
           @see #RalteVioView_scale
           @see #RalteVioView_skip_dialog
           @see #RalteVioView_use_anim_gif
           @see #RalteVioView_use_flash
         */
        public static final int[] RalteVioView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#ad_url}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:ad_url
        */
        public static final int RalteVioView_ad_url = 0;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#auto_loading}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:auto_loading
        */
        public static final int RalteVioView_auto_loading = 9;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#banner_height}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:banner_height
        */
        public static final int RalteVioView_banner_height = 2;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#banner_width}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:banner_width
        */
        public static final int RalteVioView_banner_width = 1;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#caching}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:caching
        */
        public static final int RalteVioView_caching = 8;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#data_timeout}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:data_timeout
        */
        public static final int RalteVioView_data_timeout = 10;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#dialog_no}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:dialog_no
        */
        public static final int RalteVioView_dialog_no = 16;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#dialog_text}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:dialog_text
        */
        public static final int RalteVioView_dialog_text = 14;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#dialog_yes}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:dialog_yes
        */
        public static final int RalteVioView_dialog_yes = 15;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#expanded_height}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:expanded_height
        */
        public static final int RalteVioView_expanded_height = 4;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#expanded_width}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:expanded_width
        */
        public static final int RalteVioView_expanded_width = 3;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#fullscreen}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:fullscreen
        */
        public static final int RalteVioView_fullscreen = 6;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#progressbar}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:progressbar
        */
        public static final int RalteVioView_progressbar = 7;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#scale}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:scale
        */
        public static final int RalteVioView_scale = 5;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#skip_dialog}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:skip_dialog
        */
        public static final int RalteVioView_skip_dialog = 13;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#use_anim_gif}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:use_anim_gif
        */
        public static final int RalteVioView_use_anim_gif = 12;
        /**
          <p>This symbol is the offset where the {@link ru.calmevo.R.attr#use_flash}
          attribute's value can be found in the {@link #RalteVioView} array.
          @attr name ru.calmevo:use_flash
        */
        public static final int RalteVioView_use_flash = 11;
    };
    public static final class xml {
        public static final int map_layers=0x7f040000;
        public static final int stations=0x7f040001;
    }
}
