package com.brabelor.downloadmanager.android;

public final class R {
    public static final class anim {
        public static final int grow_from_bottomleft_to_topright=0x7f040000;
        public static final int grow_from_bottomright_to_topleft=0x7f040001;
        public static final int grow_from_topleft_to_bottomright=0x7f040002;
        public static final int grow_from_topright_to_bottomleft=0x7f040003;
        public static final int shrink_from_bottomleft_to_topright=0x7f040008;
        public static final int shrink_from_bottomright_to_topleft=0x7f040009;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000a;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000b;
    }
    public static final class attr {
        /**  Size of the circular slider
         */
        public static final int wheel_size=0x7f010012;
        /**  Size of the pointer
         */
        public static final int pointer_size=0x7f010013;
        /**  Max value of internal progress
         */
        public static final int max=0x7f010014;
        /**  When true, the text will display on the dial
         */
        public static final int show_text=0x7f010015;
        /**  Start angle of the circular slider
         */
        public static final int start_angle=0x7f010016;
        /**  End angle of the circular slider
         */
        public static final int end_angle=0x7f010017;
        /**  Text size of the text displayed in the center
         */
        public static final int text_size=0x7f010018;
        /**  Initial position of the pointer
         */
        public static final int init_position=0x7f010019;
        /**  Color of the circular slider and the text
         */
        public static final int color=0x7f01001a;
        /**  Color of the progress done when pressing the pointer
         */
        public static final int wheel_active_color=0x7f01001b;
        /**  Color of the progress not done when pressing the pointer
         */
        public static final int wheel_unactive_color=0x7f01001c;
        /**  Color of the pointer
         */
        public static final int pointer_color=0x7f01001d;
        /**  Color of the halo over the pointer when pressed
         */
        public static final int pointer_halo_color=0x7f01001e;
        /**  Text color of the text displayed in the center
         */
        public static final int text_color=0x7f01001f;
        /**  Relative text displayed in the center
         */
        public static final int text=0x7f010020;
        /**  Color of the text displayed in the center
         */
        public static final int textColor=0x7f010021;
        /**  Size of the text displayed in the center
         */
        public static final int textSize=0x7f010022;
        /**  Color of the circular progress bar
         */
        public static final int barColor=0x7f010023;
        /**  Color of the frame circle
         */
        public static final int rimColor=0x7f010024;
        /**  Width of the circular progress bar
         */
        public static final int rimWidth=0x7f010025;
        /**  Speed of the spinning circular progress bar
         */
        public static final int spinSpeed=0x7f010026;
        /**  Time between each step of progression of the spinning circular progress bar
         */
        public static final int delayMillis=0x7f010027;
        /**  Color of the inner circle of the center
         */
        public static final int circleColor=0x7f010028;
        /**  Radius of the center circle
         */
        public static final int radius=0x7f010029;
        /**  Width of the external circular progress bar
         */
        public static final int barWidth=0x7f01002a;
        /**  Length of the external circular progress bar
         */
        public static final int barLength=0x7f01002b;
        /**  Color of the external circular progress bar
         */
        public static final int contourColor=0x7f01002c;
        /**  Size of the external circular progress bar
         */
        public static final int contourSize=0x7f01002d;
    }
    public static final class color {
        public static final int black=0x7f07000e;
        public static final int blue=0x7f070012;
        public static final int light_blue=0x7f070010;
        public static final int lighter_blue=0x7f070011;
        public static final int progress_color=0x7f070009;
        public static final int progressbar_background=0x7f070008;
        public static final int rect_bg_color=0x7f070013;
        public static final int rect_go_bg_color=0x7f070014;
        public static final int red=0x7f07000f;
        /**  Settings Screen
         */
        public static final int setting_grey=0x7f070006;
        public static final int setting_white=0x7f070007;
        public static final int tabDark=0x7f07000b;
        public static final int tabMedium=0x7f07000a;
        public static final int tabTransparent=0x7f07000c;
        public static final int transparent=0x7f070005;
        public static final int white=0x7f07000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f08000c;
        public static final int activity_vertical_margin=0x7f08000d;
        public static final int progress_bar_height=0x7f080012;
        public static final int progress_bar_width=0x7f080011;
        public static final int textSizeHigh=0x7f080010;
        public static final int textSizeMedium=0x7f08000f;
        public static final int textSizeSmall=0x7f08000e;
    }
    public static final class drawable {
        public static final int background=0x7f020007;
        public static final int bottombar=0x7f02000a;
        public static final int cancel_icon=0x7f020020;
        public static final int clear=0x7f020021;
        public static final int currupt_file=0x7f020041;
        public static final int folder=0x7f020047;
        public static final int folder_blue_hover=0x7f020048;
        public static final int home=0x7f020049;
        public static final int home_blue_hover=0x7f02004a;
        public static final int ic_launcher=0x7f02004f;
        public static final int icn_dm_app_icon=0x7f020057;
        public static final int icn_minimize=0x7f02005a;
        public static final int pause_all=0x7f020071;
        public static final int pause_icon=0x7f020073;
        public static final int resume_icon=0x7f020088;
        public static final int setting_blue_hover=0x7f02008d;
        public static final int settings=0x7f02008e;
        public static final int stats=0x7f020097;
        public static final int stats_blue_hover=0x7f020098;
        public static final int topbar=0x7f02009c;
    }
    public static final class id {
        public static final int CircularProgressBarView=0x7f05007f;
        public static final int DragableParentView=0x7f05007d;
        public static final int MainLayoutParentView=0x7f05007c;
        public static final int download_btn_close=0x7f050077;
        public static final int download_btn_pause=0x7f050076;
        public static final int download_progressBar=0x7f050078;
        public static final int download_txt_CompletedSize=0x7f050079;
        public static final int download_txt_Percentage=0x7f05007b;
        public static final int download_txt_status=0x7f05007a;
        public static final int download_txt_title=0x7f050075;
        public static final int linearLayout1=0x7f050093;
        public static final int linearLayout2=0x7f05008b;
        public static final int listViewMain=0x7f0500d1;
        public static final int netstats_txt=0x7f0500f6;
        public static final int netstats_txt_current=0x7f0500f2;
        public static final int netstats_txt_currentspeed=0x7f0500f4;
        public static final int netstats_txt_speedvalue=0x7f0500f5;
        public static final int netstats_txt_totaldownload=0x7f0500f3;
        public static final int relativeLayout1=0x7f050080;
        public static final int relativeLayout3=0x7f0500d6;
        /**  ---------------------New UI ids
         */
        public static final int root1=0x7f0500d0;
        public static final int setting_chk_autostart=0x7f0500d2;
        public static final int setting_chk_background=0x7f0500d9;
        public static final int setting_chk_overcellular=0x7f0500d5;
        public static final int textView1=0x7f050082;
        public static final int textView2=0x7f0500d4;
        public static final int textView3=0x7f0500d8;
        public static final int textView4=0x7f0500f1;
        public static final int xbtnPauseResume=0x7f050083;
        public static final int xbtn_minimise=0x7f050081;
        public static final int xlinlayScrollView=0x7f05008e;
        public static final int xlinlaybackgoundLayout=0x7f0500d7;
        public static final int xlinlaycellularLayout=0x7f0500d3;
        public static final int xlistFiles=0x7f050084;
        public static final int xscrlvwDownload_list=0x7f05008c;
        public static final int xtxtDownlodManagerNotification=0x7f05008d;
        public static final int xtxtvwClearAllDownloads=0x7f050085;
        /** ids related to download list
         */
        public static final int ximgFileStaus=0x7f050072;
        public static final int xtxtDateTime=0x7f050074;
        public static final int xtxtFileName=0x7f050071;
        public static final int xtxtFileSize=0x7f050073;
        /**  ---------------------Home Indicator Screen Knob--------------------
         */
        public static final int ximgvwStats=0x7f0500fe;
        public static final int xlinlayDetails=0x7f0500f9;
        public static final int xlinlayFolders=0x7f0500ff;
        public static final int xlinlayHome=0x7f0500fa;
        public static final int xlinlaySettings=0x7f0500fb;
        public static final int xlinlayStats=0x7f0500fd;
        public static final int xrellayDMLayout=0x7f05007e;
        public static final int xtxtvwDownloadCount=0x7f050099;
        /**  ---------------------2nd Row Indicators--------------------
         */
        public static final int ximgvwHome=0x7f050021;
        public static final int ximgvwSettings=0x7f0500fc;
        public static final int ximgvwFolder=0x7f050100;
    }
    public static final class layout {
        public static final int download_complete_row=0x7f03001a;
        public static final int download_view=0x7f03001b;
        public static final int dynamic_layout_design=0x7f03001c;
        public static final int folder_details=0x7f03001d;
        public static final int home_details=0x7f030020;
        public static final int main_progress_view=0x7f030023;
        public static final int sample_layout=0x7f030029;
        public static final int settings_details=0x7f03002a;
        public static final int stats_details=0x7f030033;
        /**  ---------------------PopUpScreen--------------------
         */
        public static final int tab_window=0x7f030035;
    }
    public static final class string {
        public static final int Download_Manager=0x7f06001b;
        public static final int app_name=0x7f06001a;
        public static final int hello=0x7f060019;
    }
    public static final class style {
        public static final int Animations=0x7f090004;
        public static final int Animations_DTLR=0x7f090007;
        public static final int Animations_DTRL=0x7f090008;
        public static final int Animations_TDLR=0x7f090005;
        public static final int Animations_TDRL=0x7f090006;
        /**
        Base application theme.
         */
        public static final int AppBaseTheme=0x7f090002;
        /**
        Application theme.
         */
        public static final int AppTheme=0x7f090003;
    }
    public static final class styleable {
        /** Circular slider view.
         */
        public static final int[] CircularProgressBar={
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 
            0x7f01001e, 0x7f01001f
        };
        /**  Color of the circular slider and the text
         */
        public static final int CircularProgressBar_color=8;
        /**  End angle of the circular slider
         */
        public static final int CircularProgressBar_end_angle=5;
        /**  Initial position of the pointer
         */
        public static final int CircularProgressBar_init_position=7;
        /**  Max value of internal progress
         */
        public static final int CircularProgressBar_max=2;
        /**  Color of the pointer
         */
        public static final int CircularProgressBar_pointer_color=11;
        /**  Color of the halo over the pointer when pressed
         */
        public static final int CircularProgressBar_pointer_halo_color=12;
        /**  Size of the pointer
         */
        public static final int CircularProgressBar_pointer_size=1;
        /**  When true, the text will display on the dial
         */
        public static final int CircularProgressBar_show_text=3;
        /**  Start angle of the circular slider
         */
        public static final int CircularProgressBar_start_angle=4;
        /**  Text color of the text displayed in the center
         */
        public static final int CircularProgressBar_text_color=13;
        /**  Text size of the text displayed in the center
         */
        public static final int CircularProgressBar_text_size=6;
        /**  Color of the progress done when pressing the pointer
         */
        public static final int CircularProgressBar_wheel_active_color=9;
        /**  Color of the progress not done when pressing the pointer
         */
        public static final int CircularProgressBar_wheel_unactive_color=10;
        /**  Size of the circular slider
         */
        public static final int CircularProgressBar_wheel_size=0;
        /** Progress Indicator View.
         */
        public static final int[] ProgressIndicator={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 
            0x7f01002c, 0x7f01002d
        };
        /**  Relative text displayed in the center
         */
        public static final int ProgressIndicator_text=0;
        /**  Color of the text displayed in the center
         */
        public static final int ProgressIndicator_textColor=1;
        /**  Size of the text displayed in the center
         */
        public static final int ProgressIndicator_textSize=2;
        /**  Color of the circular progress bar
         */
        public static final int ProgressIndicator_barColor=3;
        /**  Color of the frame circle
         */
        public static final int ProgressIndicator_rimColor=4;
        /**  Width of the circular progress bar
         */
        public static final int ProgressIndicator_rimWidth=5;
        /**  Speed of the spinning circular progress bar
         */
        public static final int ProgressIndicator_spinSpeed=6;
        /**  Time between each step of progression of the spinning circular progress bar
         */
        public static final int ProgressIndicator_delayMillis=7;
        /**  Color of the inner circle of the center
         */
        public static final int ProgressIndicator_circleColor=8;
        /**  Radius of the center circle
         */
        public static final int ProgressIndicator_radius=9;
        /**  Width of the external circular progress bar
         */
        public static final int ProgressIndicator_barWidth=10;
        /**  Length of the external circular progress bar
         */
        public static final int ProgressIndicator_barLength=11;
        /**  Color of the external circular progress bar
         */
        public static final int ProgressIndicator_contourColor=12;
        /**  Size of the external circular progress bar
         */
        public static final int ProgressIndicator_contourSize=13;
    }
}
