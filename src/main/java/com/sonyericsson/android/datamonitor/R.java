package com.sonyericsson.android.datamonitor;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        /**  width of the list items in the picker
         */
        public static final int number_picker_list_width=0x7f060000;
        public static final int number_picker_list_width_mdpi=0x7f060024;
        public static final int number_picker_list_divider_height=0x7f060001;
        public static final int number_picker_list_divider_height_mdpi=0x7f060025;
        /**  width of the wide list items in the picker
         */
        public static final int number_picker_wide_list_width=0x7f060002;
        public static final int number_picker_wide_list_width_mdpi=0x7f060026;
        /**  height of the list items in the picker
         */
        public static final int number_picker_list_item_height=0x7f060004;
        public static final int number_picker_list_item_height_mdpi=0x7f060028;
        /**  text size of the list items in the picker
         */
        public static final int number_picker_list_item_text_font_size=0x7f060003;
        public static final int number_picker_list_item_text_font_size_mdpi=0x7f060027;
        /**  left padding of the text in the list items from the picker
         */
        public static final int number_picker_list_item_padding_left=0x7f060005;
        public static final int number_picker_list_item_padding_left_mdpi=0x7f060029;
        /**  right padding of the text in the list items from the picker
         */
        public static final int number_picker_list_item_padding_right=0x7f060006;
        public static final int number_picker_list_item_padding_right_mdpi=0x7f06002a;
        /**  bottom padding of the text in the list items from the picker
         */
        public static final int number_picker_list_item_padding_bottom=0x7f060007;
        public static final int number_picker_list_item_padding_bottom_mdpi=0x7f06002b;
        /**  top padding of the text in the list items from the picker
         */
        public static final int number_picker_list_item_padding_top=0x7f060008;
        public static final int number_picker_list_item_padding_top_mdpi=0x7f06002c;
        /**  text size of the semi wide list items in the picker
         */
        public static final int semiwide_picker_list_item_text_font_size=0x7f06000a;
        public static final int semiwide_picker_list_item_text_font_size_mdpi=0x7f06002e;
        /**  width of the semi wide list items in the picker
         */
        public static final int semiwide_picker_list_width=0x7f060009;
        public static final int semiwide_picker_list_width_mdpi=0x7f06002d;
        /**  height of the wide list items in the picker
         */
        public static final int number_picker_wide_list_item_height=0x7f06000c;
        public static final int number_picker_wide_list_item_height_mdpi=0x7f060030;
        /**  top padding of the text in the wide list items from the picker
         */
        public static final int number_picker_wide_list_item_padding_top=0x7f06000d;
        public static final int number_picker_wide_list_item_padding_top_mdpi=0x7f060031;
        /**  text size of the wide list items in the picker
         */
        public static final int number_picker_wide_list_item_text_font_size=0x7f06000b;
        public static final int number_picker_wide_list_item_text_font_size_mdpi=0x7f06002f;

        //date picker

        /**
         * Height of date picker list item.
         */
        public static final int date_picker_list_item_height = 0x7f06000e;
        public static final int date_picker_list_item_height_mdpi = 0x7f060032;
        /**
         * Width of date picker list item.
         */
        public static final int date_picker_list_item_width = 0x7f06000f;
        public static final int date_picker_list_item_width_mdpi = 0x7f060033;
        /**
         * Right padding of the date text in the date picker list items.
         */
        public static final int date_picker_list_item_date_padding_right = 0x7f060010;
        public static final int date_picker_list_item_date_padding_right_mdpi = 0x7f060034;
        /**
         * Top padding of the date text in the date picker list items.
         */
        public static final int date_picker_list_item_date_padding_top = 0x7f060011;
        public static final int date_picker_list_item_date_padding_top_mdpi = 0x7f060035;
        /**
         * Left padding of the date text in the date picker list items.
         */
        public static final int date_picker_list_item_date_padding_left = 0x7f060012;
        public static final int date_picker_list_item_date_padding_left_mdpi = 0x7f060036;
        /**
         * Text font size of the date text in the date picker list item.
         */
        public static final int date_picker_list_item_date_text_font_size = 0x7f060013;
        public static final int date_picker_list_item_date_text_font_size_mdpi = 0x7f060037;
        /**
         * Top padding of the day text in the date picker list items.
         */
        public static final int date_picker_list_item_day_padding_top = 0x7f060014;
        public static final int date_picker_list_item_day_padding_top_mdpi = 0x7f060038;
        /**
         * Text font size of the day text in the date picker list item.
         */
        public static final int date_picker_list_item_day_text_font_size = 0x7f060015;
        public static final int date_picker_list_item_day_text_font_size_mdpi = 0x7f060039;

        public static final int dtmt_bell_pos_x = 0x7f060016;
        public static final int dtmt_bell_pos_x_mdpi = 0x7f06003a;

        public static final int dtmt_progress_bar_width = 0x7f060017;
        public static final int dtmt_progress_bar_width_mdpi = 0x7f06003b;

        public static final int dtmt_digit_width = 0x7f060018;
        public static final int dtmt_digit_width_mdpi = 0x7f06003c;

        public static final int dtmt_alarm_editor_title_top = 0x7f060019;
        public static final int dtmt_alarm_editor_title_top_mdpi = 0x7f06003d;

        public static final int dtmt_alarm_editor_title_left = 0x7f06001a;
        public static final int dtmt_alarm_editor_title_left_mdpi = 0x7f06003e;

        public static final int dtmt_caption_text_size = 0x7f06001b;
        public static final int dtmt_caption_text_size_mdpi = 0x7f06003f;

        public static final int dtmt_body_text_size = 0x7f06001c;
        public static final int dtmt_body_text_size_mdpi = 0x7f060040;

        public static final int dtmt_body_text_size_large = 0x7f06001d;
        public static final int dtmt_body_text_size_large_mdpi = 0x7f060041;

        public static final int dtmt_info_text_size_msg = 0x7f06001e;
        public static final int dtmt_info_text_size_msg_xhdpi = 0x7f060043;

        public static final int dtmt_info_text_size_title = 0x7f06001f;
        public static final int dtmt_info_text_size_title_xhdpi = 0x7f060044;

        public static final int dtmt_disclaimer_text_size = 0x7f060020;
        public static final int dtmt_update_text_size = 0x7f060021;

        public static final int dtmt_reset_data_text_size = 0x7f060022;
        public static final int dtmt_roaming_text_size = 0x7f060023;

        public static final int dtmt_button_height_xhdpi = 0x7f060042;

        public static final int dtmt_widget_title_text_size_xhdpi = 0x7f060045;
        public static final int dtmt_widget_message_text_size_xhdpi = 0x7f060046;
        public static final int dtmt_widget_width_xhdpi = 0x7f060047;
        public static final int dtmt_widget_height_xhdpi = 0x7f060048;

    }
    public static final class string {
        public static final int datamon_checking_updates=0x7f070003;
        public static final int datamon_counting_data_since=0x7f070006;
        public static final int datamon_error=0x7f07000c;
        public static final int datamon_getting_data_since_day=0x7f07000d;

        public static final int datamon_start_day=0x7f070025;

        public static final int datamon_today=0x7f070029;

        public static final int datamon_day_of_month=0x7f070008;

        public static final int datamon_disclaimer_info=0x7f07000b;

        public static final int datamon_history_combo_hour=0x7f07003c;

        public static final int datamon_history_combo_hours=0x7f07003d;

        public static final int datamon_received_data=0x7f07001c;

        public static final int datamon_sent_data=0x7f070020;

        public static final int datamon_total_data=0x7f07002a;

        public static final int datamon_alert_set_to=0x7f070000;

        public static final int datamon_received_data_alert=0x7f07001d;

        public static final int datamon_sent_data_alert=0x7f070021;

        public static final int datamon_total_data_alert=0x7f07002b;

        public static final int datamon_update_available=0x7f07002e;

        public static final int datamon_no_alert_set=0x7f07001a;

        public static final int datamon_alert_warning=0x7f070001;

        public static final int datamon_devices_data_changed=0x7f070009;

        public static final int datamon_disclaimer_accept=0x7f07000a;

        public static final int datamon_megabyte_acronym=0x7f070017;

        public static final int datamon_since_date_alert=0x7f070023;

        public static final int datamon_since_date_alert_description=0x7f070024;

        public static final int datamon_data_reached=0x7f070007;

        public static final int datamon_the_amount_of_received=0x7f070026;

        public static final int datamon_the_amount_of_sent=0x7f070027;

        public static final int datamon_the_amount_of_total=0x7f070028;

        public static final int datamon_month_period_alert=0x7f070018;

        public static final int datamon_month_period_alert_description=0x7f070019;

        public static final int datamon_clear=0x7f070004;

        public static final int datamon_reset=0x7f07001e;

        public static final int datamon_settings=0x7f070022;

        public static final int datamon_graphical_monitor=0x7f070035;

        public static final int datamon_application_name_txt=0x7f070002;

        public static final int datamon_widget_total_tab=0x7f070034;

        public static final int datamon_widget_received_tab=0x7f070032;

        public static final int datamon_widget_sent_tab=0x7f070033;

        public static final int datamon_reset_question=0x7f07001f;

        public static final int datamon_dialog_roaming=0x7f070044;

        public static final int datamon_update_successful=0x7f070031;

        public static final int datamon_update_not_available=0x7f070030;

        public static final int datamon_local_counter_type=0x7f07003f;

        public static final int datamon_roaming_counter_type=0x7f07003e;

        public static final int datamon_prealert_message_received=0x7f070039;

        public static final int datamon_prealert_message_sent=0x7f070038;

        public static final int datamon_prealert_message_total=0x7f07003a;

        public static final int datamon_graphical_monitor_since_hour=0x7f07003b;

        public static final int datamon_information=0x7f070016;

        public static final int datamon_number_picker_license=0x7f070037;

        public static final int datamon_graphical_monitor_title=0x7f070036;

        public static final int datamon_dialog_title_roaming=0x7f070042;

        public static final int datamon_dialog_title_local=0x7f070043;

        public static final int datamon_dialog_local=0x7f070045;

        public static final int datamon_local_menu=0x7f070041;

        public static final int datamon_roaming_menu=0x7f070040;

        public static final int datamon_ok=0x7f07001b;

        public static final int datamon_help_block1=0x7f07000e;

        public static final int datamon_help_block2=0x7f07000f;

        public static final int datamon_help_block3=0x7f070010;

        public static final int datamon_help_block4=0x7f070011;

        public static final int datamon_help_step1=0x7f070013;

        public static final int datamon_help_step2=0x7f070014;

        public static final int datamon_help_block5=0x7f070012;

        public static final int datamon_help_step3=0x7f070015;

        public static final int datamon_could_not_retrieve=0x7f070005;

        public static final int datamon_unknown_error=0x7f07002c;

        public static final int datamon_update=0x7f07002d;

        public static final int datamon_update_error=0x7f07002f;

    }
    public static final class menu {
        public static final int main_menu=0x7f090000;
    }
    public static final class layout {
        public static final int chart_layout=0x7f030004;
        public static final int number_picker=0x7f030010;
        public static final int number_picker_list_item=0x7f030011;
        public static final int number_picker_wide=0x7f030013;
        public static final int alarm=0x7f030000;
        public static final int sent_data=0x7f03001b;
        public static final int total_data=0x7f030020;
        public static final int info=0x7f03000c;
        public static final int info_content=0x7f03000d;
        public static final int received_data=0x7f030016;
        public static final int main=0x7f03000e;
        public static final int settings_list=0x7f03001e;
        public static final int alarm_root=0x7f030001;
        public static final int number_picker_semiwide=0x7f030012;
        public static final int semi_wide_number_picker_list_item=0x7f03001a;
        public static final int wide_number_picker_list_item=0x7f030022;
        public static final int disclaimer=0x7f03000b;
        public static final int android_number_picker=0x7f030003;

        public static final int datareached = 0x7f030006;
        public static final int date_chooser = 0x7f030007;
        public static final int date_picker = 0x7f030008;
        public static final int roaming_dialog   = 0x7f030019;
        public static final int android_hor_number_picker = 0x7f030002;

        public static final int progressbar_style = 0x7f030014;
        public static final int progressbar_style_widget = 0x7f030015;
        public static final int widget_progressbar_style = 0x7f030024;
        public static final int widget_initial_layout = 0x7f030023;
        public static final int received_data_widget = 0x7f030017;
        public static final int sent_data_widget = 0x7f03001c;
        public static final int total_data_widget = 0x7f030021;

        public static final int custom_notification_layout = 0x7f030005;
        public static final int status_bar_progress = 0x7f03001f;
        public static final int reset_data = 0x7f030018;
        public static final int date_picker_list_item = 0x7f03000a;
        public static final int main_dev = 0x7f03000f;
        public static final int date_picker_dialog = 0x7f030009;
        public static final int settings = 0x7f03001d;
    }
    public static final class id {
        public static final int LinearLayout03=0x7f0a0014;
        public static final int MessageTextView=0x7f0a0027;
        public static final int HelpTextView4=0x7f0a003e;
        public static final int datePicker=0x7f0a002f;
        public static final int ChartSince=0x7f0a001b;
        public static final int ClearButton=0x7f0a000c;
        public static final int OkButton=0x7f0a000b;
        public static final int Spinner5=0x7f0a0011;
        public static final int AcceptButton=0x7f0a0036;
        public static final int DotSeparator=0x7f0a0008;
        public static final int ResetDataRoot=0x7f0a005d;
        public static final int Spinner4=0x7f0a0010;
        public static final int ReceivedTextView=0x7f0a0054;
        public static final int CaptionTextView=0x7f0a0002;
        public static final int Spinner2=0x7f0a000e;
        public static final int TextView01=0x7f0a000a;
        public static final int DisclaimerRoot=0x7f0a0032;
        public static final int TitleApplication=0x7f0a0045;
        public static final int CancelButton=0x7f0a0015;
        public static final int icon=0x7f0a0023;
        public static final int SubTitleApplication=0x7f0a0046;
        public static final int picker_item_date=0x7f0a0030;
        public static final int StartDayTextView=0x7f0a0016;
        public static final int itemteste=0x7f0a006b;
        public static final int LinearLayout02=0x7f0a0012;
        public static final int month=0x7f0a002c;
        public static final int parent=0x7f0a002b;
        public static final int monthDayPicker=0x7f0a0017;
        public static final int DataMonitorTitle=0x7f0a004c;
        public static final int graffic_button=0x7f0a007c;
        public static final int Settings=0x7f0a0048;
        public static final int decrement=0x7f0a0018;
        public static final int SetStartDayTextView=0x7f0a0047;
        public static final int Spinner3=0x7f0a000f;
        public static final int picker_item_day=0x7f0a0031;
        public static final int DateChooserDialog=0x7f0a002a;
        public static final int text=0x7f0a0025;
        public static final int sent_data=0x7f0a0049;
        public static final int day=0x7f0a002d;
        public static final int LinearLayout01=0x7f0a0003;
        public static final int BuildVersion=0x7f0a004d;
        public static final int reset_button=0x7f0a007a;
        public static final int title=0x7f0a0024;
        public static final int info_content=0x7f0a0039;
        public static final int chart=0x7f0a001d;
        public static final int roaming_button=0x7f0a0079;
        public static final int increment=0x7f0a001a;
        public static final int chart_received_data_color=0x7f0a0021;
        public static final int AlarmRoot=0x7f0a0000;
        public static final int DataReachedRoot=0x7f0a0026;
        public static final int DatePicker=0x7f0a0013;
        public static final int DisclaimerTextView=0x7f0a0034;
        public static final int HelpTextView1=0x7f0a003b;
        public static final int HelpTextView10=0x7f0a0044;
        public static final int HelpTextView2=0x7f0a003c;
        public static final int HelpTextView3=0x7f0a003d;
        public static final int HelpTextView5=0x7f0a003f;
        public static final int HelpTextView6=0x7f0a0040;
        public static final int HelpTextView7=0x7f0a0041;
        public static final int HelpTextView8=0x7f0a0042;
        public static final int HelpTextView9=0x7f0a0043;
        public static final int InfoContentRoot=0x7f0a003a;
        public static final int InfoRoot=0x7f0a0038;
        public static final int LicenseTextView=0x7f0a0035;
        public static final int NoButton=0x7f0a005f;
        public static final int NowButton=0x7f0a0029;
        public static final int ReceivedAlarmStatus=0x7f0a0057;
        public static final int ReceivedBell=0x7f0a0058;
        public static final int ReceivedCounterTextView=0x7f0a0055;
        public static final int ReceivedData=0x7f0a0053;
        public static final int ReceivedDataTabPane=0x7f0a0059;
        public static final int ReceivedProgressBar=0x7f0a0056;
        public static final int ReceivedTab=0x7f0a005b;
        public static final int RoamingDialogMessage=0x7f0a0063;
        public static final int RoamingDialogRoot=0x7f0a0061;
        public static final int RoamingDialogTitle=0x7f0a0062;
        public static final int SentAlarmStatus=0x7f0a0068;
        public static final int SentBell=0x7f0a0069;
        public static final int SentCounterTextView=0x7f0a0066;
        public static final int SentData=0x7f0a0064;
        public static final int SentDataTabPane=0x7f0a006a;
        public static final int SentProgressBar=0x7f0a0067;
        public static final int SentTab=0x7f0a005a;
        public static final int SentTextView=0x7f0a0065;
        public static final int SinceDatePicker=0x7f0a0028;
        public static final int Spinner1=0x7f0a000d;
        public static final int TotalAlarmStatus=0x7f0a0076;
        public static final int TotalBell=0x7f0a0077;
        public static final int TotalCounterTextView=0x7f0a0074;
        public static final int TotalData=0x7f0a0072;
        public static final int TotalDataTabPane=0x7f0a0078;
        public static final int TotalProgressBar=0x7f0a0075;
        public static final int TotalTab=0x7f0a005c;
        public static final int TotalTextView=0x7f0a0073;
        public static final int UpdateTextView=0x7f0a0060;
        public static final int YesButton=0x7f0a005e;
        public static final int chart_sent_data_color=0x7f0a0020;
        public static final int chart_total_data_color=0x7f0a0022;
        public static final int chkSettingEnabled=0x7f0a006f;
        public static final int dastamon_help_scroll=0x7f0a0037;
        public static final int datamon_help_scroll=0x7f0a0033;
        public static final int end_hour=0x7f0a001f;
        public static final int image=0x7f0a0001;
        public static final int info_button=0x7f0a007b;
        public static final int listSettings=0x7f0a0070;
        public static final int number_picker_bg=0x7f0a004e;
        public static final int number_picker_list=0x7f0a004f;
        public static final int number_picker_text=0x7f0a0050;
        public static final int number_picker_wide_bg=0x7f0a0051;
        public static final int number_picker_wide_list=0x7f0a0052;
        public static final int percentage=0x7f0a0071;
        public static final int picker1=0x7f0a0004;
        public static final int picker2=0x7f0a0005;
        public static final int picker3=0x7f0a0006;
        public static final int picker4=0x7f0a0007;
        public static final int picker5=0x7f0a0009;
        public static final int received_data=0x7f0a004a;
        public static final int settingItemView=0x7f0a006c;
        public static final int spinner=0x7f0a001c;
        public static final int start_hour=0x7f0a001e;
        public static final int timepicker_input=0x7f0a0019;
        public static final int total_data=0x7f0a004b;
        public static final int txtSettingLabel=0x7f0a006d;
        public static final int txtSettingValue=0x7f0a006e;
        public static final int year=0x7f0a002e;
    }
    public static final class drawable {
        public static final int container=0x7f020006;
        public static final int local_menu=0x7f020010;
        public static final int reset_data_dialog_icon=0x7f020019;
        public static final int roaming_dialog_icon=0x7f02001b;
        public static final int ic_alarm=0x7f02000a;
        public static final int roaming_menu=0x7f02001c;
        public static final int send_check_off=0x7f020020;
        public static final int myspinner_background=0x7f020011;
        public static final int send_chart_button=0x7f02001f;
        public static final int reset_data_menu=0x7f02001a;
        public static final int progress_background=0x7f020013;
        public static final int data_monitor=0x7f020007;
        public static final int send_check_on=0x7f020021;
        public static final int watch_chart=0x7f02002f;
        public static final int progressbar_component=0x7f020014;
        public static final int checkbox=0x7f020005;
        public static final int about_menu=0x7f020000;
        public static final int ic_calendar=0x7f02000b;
        public static final int received_chart_button=0x7f020015;

        public static final int semc_time_picker_expanded_list_sel = 0x7f02001e;
        public static final int total_chart_button = 0x7f020028;
        public static final int update_app_menu = 0x7f02002d;
        public static final int semc_time_picker_expanded_list_bg = 0x7f02001d;
        public static final int textfield_bg = 0x7f020026;
        public static final int ic_settings_check_on = 0x7f02000e;
        public static final int 	ic_settings_check_off = 0x7f02000d;
        public static final int update_app_dialog_icon = 0x7f02002c;
        public static final int ic_dialog_time = 0x7f02000c;

        public static final int bell_off = 0x7f020001;
        public static final int bell_on = 0x7f020002;
        public static final int bell_triggered = 0x7f020003;
        public static final int chart_app_menu = 0x7f020004;
        public static final int editor = 0x7f020008;
        public static final int header = 0x7f020009;
        public static final int info_dialog = 0x7f02000f;
        public static final int notification = 0x7f020012;
        public static final int received_check_off = 0x7f020016;
        public static final int received_check_on = 0x7f020017;
        public static final int receivedactive_bg = 0x7f020018;
        public static final int sentactive_bg = 0x7f020022;
        public static final int spinner_normal = 0x7f020023;
        public static final int spinner_pressed = 0x7f020024;
        public static final int spinner_select = 0x7f020025;
        public static final int titledivider = 0x7f020027;
        public static final int total_check_off = 0x7f020029;
        public static final int total_check_on = 0x7f02002a;
        public static final int totalactive_bg = 0x7f02002b;
        public static final int warning = 0x7f02002e;
    }
    public static final class color {
        /** The color of an unselected spinner entry  */
        public static final int picker_unselected_item=0x7f050000;
        /** The color of a selected spinner entry  */
        public static final int picker_selected_item=0x7f050001;
        public static final int picker_date_today=0x7f050002;
    }

    /**
     * Styles.
     *
     */
    public static final class style {
        /**
         * Specifies a custom Android style for {@link DatePickerDialog}.
         */
        public static final int DatePickerDialogCustom = 0x7f080000;
    }

    public static final class xml {
        public static final int costcontrol_widget_provider=0x7f040000;
    }
}
