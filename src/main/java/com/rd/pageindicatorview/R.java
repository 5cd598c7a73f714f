package com.rd.pageindicatorview;

public final class R {
    public R() {
    }

    public static final class id {
        public static final int auto = 2131427397;
        public static final int color = 2131427433;
        public static final int drop = 2131427434;
        public static final int fill = 2131427406;
        public static final int horizontal = 2131427431;
        public static final int none = 2131427374;
        public static final int off = 2131427440;
        public static final int on = 2131427441;
        public static final int scale = 2131427435;
        public static final int slide = 2131427436;
        public static final int swap = 2131427437;
        public static final int thinWorm = 2131427438;
        public static final int vertical = 2131427432;
        public static final int worm = 2131427439;

        public id() {
        }
    }

    public static final class attr {
        public static final int piv_animationDuration = 2130772338;
        public static final int piv_animationType = 2130772339;
        public static final int piv_autoVisibility = 2130772334;
        public static final int piv_count = 2130772328;
        public static final int piv_dynamicCount = 2130772329;
        public static final int piv_interactiveAnimation = 2130772337;
        public static final int piv_orientation = 2130772325;
        public static final int piv_padding = 2130772331;
        public static final int piv_radius = 2130772330;
        public static final int piv_rtl_mode = 2130772340;
        public static final int piv_scaleFactor = 2130772333;
        public static final int piv_select = 2130772327;
        public static final int piv_selectedColor = 2130772336;
        public static final int piv_strokeWidth = 2130772332;
        public static final int piv_unselectedColor = 2130772335;
        public static final int piv_viewPager = 2130772326;

        public attr() {
        }
    }

    public static final class styleable {
        public static final int PageIndicatorView_piv_animationDuration = 13;
        public static final int PageIndicatorView_piv_animationType = 14;
        public static final int PageIndicatorView_piv_autoVisibility = 9;
        public static final int PageIndicatorView_piv_count = 3;
        public static final int PageIndicatorView_piv_dynamicCount = 4;
        public static final int PageIndicatorView_piv_interactiveAnimation = 12;
        public static final int PageIndicatorView_piv_orientation = 0;
        public static final int PageIndicatorView_piv_padding = 6;
        public static final int PageIndicatorView_piv_radius = 5;
        public static final int PageIndicatorView_piv_rtl_mode = 15;
        public static final int PageIndicatorView_piv_scaleFactor = 8;
        public static final int PageIndicatorView_piv_select = 2;
        public static final int PageIndicatorView_piv_selectedColor = 11;
        public static final int PageIndicatorView_piv_strokeWidth = 7;
        public static final int PageIndicatorView_piv_unselectedColor = 10;
        public static final int PageIndicatorView_piv_viewPager = 1;
        public static final int[] PageIndicatorView;

        static {
        	int  [] PageIndicatorView1=  {2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334, 2130772335,
        			 2130772336, 2130772337, 2130772338, 2130772339, 2130772340};
        PageIndicatorView=PageIndicatorView1;

        }

        public styleable() {
        }
    }
}
