package com.jalvavel.jaayka;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_bottom = 2130772012;
        public static final int slide_out_bottom = 2130772013;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099686;
        public static final int blue = 2131099687;
        public static final int button = 2131099698;
        public static final int dark_gray = 2131099718;
        public static final int green = 2131100006;
        public static final int hint_color = 2131100009;
        public static final int ic_launcher_background = 2131100010;
        public static final int jaayka_red = 2131100011;
        public static final int light_gray = 2131100012;
        public static final int light_green = 2131100013;
        public static final int logo_red = 2131100014;
        public static final int mtrl_textinput_default_box_stroke_color = 2131100705;
        public static final int pink = 2131100718;
        public static final int purple_200 = 2131100761;
        public static final int purple_500 = 2131100762;
        public static final int purple_700 = 2131100763;
        public static final int teal_200 = 2131101196;
        public static final int teal_700 = 2131101197;
        public static final int toolbar = 2131101199;
        public static final int white = 2131101217;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int badge_shape = 2131230860;
        public static final int bottom_dropdown = 2131230861;
        public static final int box_black_5 = 2131230862;
        public static final int box_golden = 2131230863;
        public static final int box_gray = 2131230864;
        public static final int box_gray_5 = 2131230865;
        public static final int box_hollow = 2131230866;
        public static final int box_red = 2131230867;
        public static final int box_red_5 = 2131230868;
        public static final int button = 2131230877;
        public static final int dialog_background = 2131230904;
        public static final int disabled_row_background = 2131230905;
        public static final int empty_cart_1 = 2131230906;
        public static final int empty_cart_2 = 2131230907;
        public static final int empty_cart_3 = 2131230908;
        public static final int enabled_row_background = 2131230909;
        public static final int error_image = 2131230910;
        public static final int hide_logo = 2131231169;
        public static final int ic_add_circle = 2131231170;
        public static final int ic_add_circle_gray = 2131231171;
        public static final int ic_add_to_cart = 2131231172;
        public static final int ic_arrow_down = 2131231174;
        public static final int ic_arrow_down_red = 2131231176;
        public static final int ic_arrow_right = 2131231177;
        public static final int ic_arrow_right_red = 2131231178;
        public static final int ic_calendar = 2131231180;
        public static final int ic_calendar_white = 2131231181;
        public static final int ic_call = 2131231182;
        public static final int ic_cart = 2131231189;
        public static final int ic_cart_white = 2131231190;
        public static final int ic_catering = 2131231191;
        public static final int ic_change_password = 2131231192;
        public static final int ic_circle_black = 2131231193;
        public static final int ic_circle_red = 2131231194;
        public static final int ic_code = 2131231198;
        public static final int ic_content_copy = 2131231199;
        public static final int ic_delete = 2131231200;
        public static final int ic_delivery_grey = 2131231201;
        public static final int ic_delivery_red = 2131231202;
        public static final int ic_edit = 2131231203;
        public static final int ic_email = 2131231204;
        public static final int ic_error = 2131231205;
        public static final int ic_event = 2131231206;
        public static final int ic_failed = 2131231207;
        public static final int ic_female = 2131231208;
        public static final int ic_gift_card = 2131231209;
        public static final int ic_groups = 2131231210;
        public static final int ic_home = 2131231211;
        public static final int ic_home_white = 2131231212;
        public static final int ic_info = 2131231213;
        public static final int ic_launcher_background = 2131231215;
        public static final int ic_launcher_foreground = 2131231216;
        public static final int ic_location = 2131231217;
        public static final int ic_login = 2131231218;
        public static final int ic_logout = 2131231219;
        public static final int ic_male = 2131231223;
        public static final int ic_navigate_back = 2131231228;
        public static final int ic_note = 2131231229;
        public static final int ic_passcode = 2131231230;
        public static final int ic_password = 2131231231;
        public static final int ic_phone = 2131231232;
        public static final int ic_profile = 2131231233;
        public static final int ic_profile_white = 2131231234;
        public static final int ic_question_mark = 2131231235;
        public static final int ic_remove_circle = 2131231236;
        public static final int ic_remove_circle_gray = 2131231237;
        public static final int ic_request_quote = 2131231238;
        public static final int ic_search = 2131231239;
        public static final int ic_settings = 2131231241;
        public static final int ic_share = 2131231242;
        public static final int ic_success = 2131231243;
        public static final int ic_suggest = 2131231244;
        public static final int ic_takeaway_grey = 2131231245;
        public static final int ic_takeaway_red = 2131231246;
        public static final int ic_time = 2131231247;
        public static final int ic_user = 2131231248;
        public static final int ic_verified = 2131231249;
        public static final int ic_warning = 2131231250;
        public static final int image_not_available = 2131231251;
        public static final int jaayka_logo = 2131231253;
        public static final int jmvl_logo = 2131231254;
        public static final int launch_screen = 2131231255;
        public static final int loading = 2131231256;
        public static final int processing = 2131231353;
        public static final int selector = 2131231360;
        public static final int table_bottom_row_background = 2131231536;
        public static final int thumb = 2131231538;
        public static final int track = 2131231541;

        private drawable() {
        }
    }

    public static final class id {
        public static final int add_note = 2131427477;
        public static final int add_to_cart = 2131427479;
        public static final int add_to_cart_button = 2131427480;
        public static final int address = 2131427481;
        public static final int address_icon = 2131427482;
        public static final int address_layout = 2131427483;
        public static final int address_line = 2131427484;
        public static final int adult_price = 2131427487;
        public static final int allergy_info = 2131427492;
        public static final int app_toolbar = 2131427504;
        public static final int app_version = 2131427505;
        public static final int autocomplete_fragment = 2131427517;
        public static final int back_arrow = 2131427531;
        public static final int book_a_table_button = 2131427543;
        public static final int book_ticket = 2131427545;
        public static final int booking_date = 2131427546;
        public static final int booking_time = 2131427547;
        public static final int bottom_navigation_view = 2131427550;
        public static final int button = 2131427566;
        public static final int buttons_layout = 2131427568;
        public static final int cart = 2131427588;
        public static final int cart_badge_text_view = 2131427589;
        public static final int cart_recycler_view = 2131427590;
        public static final int category = 2131427591;
        public static final int category_description = 2131427592;
        public static final int category_extras = 2131427593;
        public static final int category_recycler_view = 2131427594;
        public static final int category_row = 2131427595;
        public static final int category_type = 2131427596;
        public static final int catering = 2131427597;
        public static final int change_password = 2131427606;
        public static final int checkout_button = 2131427610;
        public static final int choice_name = 2131427612;
        public static final int choice_price = 2131427613;
        public static final int choice_qty = 2131427614;
        public static final int city = 2131427617;
        public static final int city_layout = 2131427618;
        public static final int code = 2131427625;
        public static final int code_icon = 2131427626;
        public static final int code_layout = 2131427627;
        public static final int confirm_password = 2131427632;
        public static final int confirm_password_layout = 2131427633;
        public static final int confirmation_layout = 2131427634;
        public static final int consent_switch = 2131427637;
        public static final int consent_text = 2131427638;
        public static final int contact_us = 2131427641;
        public static final int continue_button = 2131427646;
        public static final int copy_icon = 2131427649;
        public static final int cpp = 2131427656;
        public static final int date = 2131427675;
        public static final int date_layout = 2131427676;
        public static final int decrease_choice_qty = 2131427681;
        public static final int decrease_guests = 2131427682;
        public static final int decrease_item = 2131427683;
        public static final int decrease_reward_discount = 2131427684;
        public static final int delete_icon = 2131427686;
        public static final int delivery = 2131427687;
        public static final int delivery_address = 2131427688;
        public static final int delivery_charge = 2131427689;
        public static final int delivery_charge_row = 2131427690;
        public static final int delivery_charges = 2131427691;
        public static final int delivery_icon = 2131427692;
        public static final int delivery_message = 2131427693;
        public static final int delivery_text = 2131427694;
        public static final int dob = 2131427712;
        public static final int dob_icon = 2131427713;
        public static final int dob_layout = 2131427714;
        public static final int early_bird = 2131427726;
        public static final int early_bird_adult_price = 2131427727;
        public static final int early_bird_info = 2131427728;
        public static final int early_bird_kids_price = 2131427729;
        public static final int earned_points = 2131427730;
        public static final int earned_points_message = 2131427731;
        public static final int earned_points_row = 2131427732;
        public static final int edit_profile = 2131427739;
        public static final int email = 2131427743;
        public static final int email_icon = 2131427745;
        public static final int email_layout = 2131427746;
        public static final int email_verified = 2131427748;
        public static final int error_message_bottom = 2131427754;
        public static final int error_message_top = 2131427755;
        public static final int event_card_view = 2131427769;
        public static final int event_date = 2131427770;
        public static final int event_description = 2131427771;
        public static final int event_enquiry_button = 2131427772;
        public static final int event_image = 2131427773;
        public static final int event_time = 2131427774;
        public static final int event_title = 2131427775;
        public static final int event_type = 2131427776;
        public static final int events_button = 2131427777;
        public static final int events_recycler_view = 2131427778;
        public static final int extra_sub_title = 2131427788;
        public static final int extra_title = 2131427789;
        public static final int extra_type = 2131427790;
        public static final int frame_layout = 2131427808;
        public static final int free_event = 2131427809;
        public static final int full_name = 2131427811;
        public static final int full_name_layout = 2131427812;
        public static final int gender = 2131427814;
        public static final int gender_icon = 2131427815;
        public static final int get_code = 2131427816;
        public static final int group_layout = 2131427833;
        public static final int guest_button = 2131427836;
        public static final int guests = 2131427837;
        public static final int guests_layout = 2131427838;
        public static final int header_title = 2131427839;
        public static final int home = 2131427846;
        public static final int icon = 2131427852;
        public static final int increase_choice_qty = 2131427866;
        public static final int increase_guests = 2131427867;
        public static final int increase_item = 2131427868;
        public static final int increase_reward_discount = 2131427869;
        public static final int individual_ticket = 2131427871;
        public static final int info = 2131427872;
        public static final int information = 2131427873;
        public static final int instruction = 2131427875;
        public static final int item_descriptions = 2131427881;
        public static final int item_name = 2131427882;
        public static final int item_price = 2131427883;
        public static final int item_qty = 2131427884;
        public static final int jaayka_offer = 2131427886;
        public static final int jaayka_offer_message = 2131427887;
        public static final int jaayka_offer_row = 2131427888;
        public static final int jaayka_offer_text = 2131427889;
        public static final int kids_price = 2131427892;
        public static final int last_order = 2131427895;
        public static final int login_button = 2131427918;
        public static final int login_forgot_password = 2131427919;
        public static final int login_register = 2131427920;
        public static final int logout = 2131427922;
        public static final int menu_card_view = 2131427983;
        public static final int menu_description = 2131427984;
        public static final int menu_image = 2131427985;
        public static final int menu_name = 2131427986;
        public static final int menu_price = 2131427987;
        public static final int menu_recycler_view = 2131427988;
        public static final int menu_row = 2131427989;
        public static final int message = 2131427990;
        public static final int message_layout = 2131427991;
        public static final int miles = 2131427993;
        public static final int miles_layout = 2131427994;
        public static final int mobile_number = 2131427996;
        public static final int negative_button = 2131428041;
        public static final int new_password = 2131428045;
        public static final int new_password_layout = 2131428046;
        public static final int note_layout = 2131428053;
        public static final int notes = 2131428054;
        public static final int offer = 2131428059;
        public static final int offer_message = 2131428060;
        public static final int offer_row = 2131428061;
        public static final int offer_text = 2131428062;
        public static final int offline = 2131428063;
        public static final int ok_button = 2131428064;
        public static final int online = 2131428067;
        public static final int open_close_arrow = 2131428068;
        public static final int opening_hour = 2131428085;
        public static final int opening_hours = 2131428086;
        public static final int opening_hours_row = 2131428087;
        public static final int option = 2131428088;
        public static final int option_error_message = 2131428089;
        public static final int option_extras = 2131428090;
        public static final int option_name = 2131428091;
        public static final int option_price = 2131428092;
        public static final int option_recycler_view = 2131428093;
        public static final int options_layout = 2131428094;
        public static final int order_date = 2131428095;
        public static final int order_details = 2131428096;
        public static final int order_now_button = 2131428097;
        public static final int order_number = 2131428098;
        public static final int order_status = 2131428099;
        public static final int order_time = 2131428100;
        public static final int order_type = 2131428101;
        public static final int order_type_switch = 2131428102;
        public static final int paid_event = 2131428107;
        public static final int password = 2131428113;
        public static final int password_icon = 2131428114;
        public static final int password_layout = 2131428115;
        public static final int payment_button = 2131428121;
        public static final int payment_info = 2131428122;
        public static final int payment_status = 2131428123;
        public static final int payment_switch = 2131428124;
        public static final int personal_details = 2131428128;
        public static final int personal_details_icon = 2131428129;
        public static final int personal_details_message = 2131428130;
        public static final int phone_icon = 2131428131;
        public static final int platform_fee = 2131428168;
        public static final int platform_fee_row = 2131428169;
        public static final int positive_button = 2131428172;
        public static final int postcode = 2131428178;
        public static final int postcode_layout = 2131428179;
        public static final int pre_order = 2131428180;
        public static final int prep_time = 2131428185;
        public static final int privacy_policy = 2131428189;
        public static final int processing = 2131428190;
        public static final int profile = 2131428192;
        public static final int profile_message = 2131428193;
        public static final int progress_bar = 2131428195;
        public static final int promotion_image = 2131428198;
        public static final int promotion_message = 2131428199;
        public static final int promotion_note = 2131428200;
        public static final int promotion_title = 2131428201;
        public static final int promotional_offer = 2131428202;
        public static final int radio_button = 2131428204;
        public static final int range = 2131428205;
        public static final int referral_code = 2131428210;
        public static final int referral_code_layout = 2131428211;
        public static final int register_button = 2131428212;
        public static final int register_home = 2131428213;
        public static final int register_to_login = 2131428214;
        public static final int reset_password = 2131428216;
        public static final int rest_name_layout = 2131428217;
        public static final int restaurant_address = 2131428218;
        public static final int restaurant_logo = 2131428219;
        public static final int restaurant_logo_card_view = 2131428220;
        public static final int restaurant_name = 2131428221;
        public static final int restaurants_recycler_view = 2131428222;
        public static final int reward_icon = 2131428228;
        public static final int reward_message = 2131428229;
        public static final int reward_points = 2131428230;
        public static final int reward_row = 2131428231;
        public static final int reward_text = 2131428232;
        public static final int row = 2131428242;
        public static final int save_button = 2131428247;
        public static final int search_menu = 2131428265;
        public static final int search_view = 2131428268;
        public static final int service_charge = 2131428280;
        public static final int service_charge_row = 2131428281;
        public static final int status = 2131428320;
        public static final int status_message = 2131428321;
        public static final int sub_total = 2131428333;
        public static final int submit_button = 2131428336;
        public static final int success_message = 2131428337;
        public static final int success_message_layout = 2131428338;
        public static final int tag_line_1 = 2131428346;
        public static final int tag_line_2 = 2131428347;
        public static final int takeaway = 2131428357;
        public static final int takeaway_icon = 2131428358;
        public static final int takeaway_text = 2131428359;
        public static final int terms_and_conditions = 2131428360;
        public static final int textView = 2131428370;
        public static final int ticket_info = 2131428389;
        public static final int time = 2131428390;
        public static final int time_layout = 2131428391;
        public static final int title = 2131428392;
        public static final int total = 2131428410;
        public static final int update_details = 2131428427;
        public static final int update_email = 2131428428;
        public static final int update_guest = 2131428429;
        public static final int user_icon = 2131428431;
        public static final int user_name = 2131428432;
        public static final int user_note = 2131428433;
        public static final int veg_vegan = 2131428434;
        public static final int venue = 2131428435;
        public static final int verify = 2131428436;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_launch = 2131623964;
        public static final int activity_main = 2131623965;
        public static final int app_toolbar = 2131623966;
        public static final int cart_action_layout = 2131623975;
        public static final int dialog_action = 2131623992;
        public static final int dialog_info = 2131623993;
        public static final int dialog_long_action = 2131623994;
        public static final int dropdown = 2131623995;
        public static final int extra_header = 2131623997;
        public static final int fragment_book_a_table = 2131623999;
        public static final int fragment_booking = 2131624000;
        public static final int fragment_cart = 2131624001;
        public static final int fragment_change_password = 2131624002;
        public static final int fragment_checkout = 2131624003;
        public static final int fragment_confirmation = 2131624004;
        public static final int fragment_email_verification = 2131624005;
        public static final int fragment_empty_cart = 2131624006;
        public static final int fragment_event_enquiry = 2131624007;
        public static final int fragment_events = 2131624008;
        public static final int fragment_guest_user = 2131624009;
        public static final int fragment_home = 2131624010;
        public static final int fragment_login = 2131624011;
        public static final int fragment_login_option = 2131624012;
        public static final int fragment_menu = 2131624013;
        public static final int fragment_menu_item = 2131624014;
        public static final int fragment_order_confirmation = 2131624015;
        public static final int fragment_order_details = 2131624016;
        public static final int fragment_payment = 2131624017;
        public static final int fragment_personal_details = 2131624018;
        public static final int fragment_profile = 2131624019;
        public static final int fragment_register = 2131624020;
        public static final int fragment_reset_password = 2131624021;
        public static final int fragment_restaurant = 2131624022;
        public static final int fragment_restaurants = 2131624023;
        public static final int fragment_suggest_restaurant = 2131624024;
        public static final int fragment_update_profile = 2131624025;
        public static final int menu_options = 2131624069;
        public static final int row_cart = 2131624137;
        public static final int row_category = 2131624138;
        public static final int row_event = 2131624139;
        public static final int row_menu = 2131624140;
        public static final int row_multiple_choice = 2131624141;
        public static final int row_radio_button = 2131624142;
        public static final int row_restaurant = 2131624143;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_bar = 2131755008;
        public static final int toolbar_menu = 2131755011;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131820544;
        public static final int ic_launcher_foreground = 2131820545;
        public static final int ic_launcher_round = 2131820546;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_sign_in = 2132017179;
        public static final int action_sign_in_short = 2132017180;
        public static final int app_name = 2132017182;
        public static final int google_place_api_key = 2132017246;
        public static final int hello_blank_fragment = 2132017248;
        public static final int invalid_password = 2132017253;
        public static final int invalid_username = 2132017254;
        public static final int login_failed = 2132017257;
        public static final int prompt_email = 2132017453;
        public static final int prompt_password = 2132017454;
        public static final int title_activity_login2 = 2132017898;
        public static final int welcome = 2132017905;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2132082984;
        public static final int Theme_Jaayka = 2132083361;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;

        private xml() {
        }
    }
}
