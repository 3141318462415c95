package com.welvivik.videorecordlibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int vrRadius = 0x7f030397;
        public static final int vrRingColor = 0x7f030398;
        public static final int vrRingWidth = 0x7f030399;

        private attr() {
        }
    }

    public static final class color {
        public static final int vr_maincolor = 0x7f0501bf;
        public static final int vr_progresscolor = 0x7f0501c0;
        public static final int vr_transparent = 0x7f0501c1;

        private color() {
        }
    }

    public static final class dimen {
        public static final int vr_text_12 = 0x7f06049b;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int vr_ic_arrow_down = 0x7f07010b;
        public static final int vr_ic_bf = 0x7f07010c;
        public static final int vr_ic_bf_x = 0x7f07010d;
        public static final int vr_ic_cancel = 0x7f07010e;
        public static final int vr_ic_close = 0x7f07010f;
        public static final int vr_ic_ok = 0x7f070110;
        public static final int vr_ic_start = 0x7f070111;
        public static final int vr_ic_stop = 0x7f070112;
        public static final int vr_ic_stop_x = 0x7f070113;
        public static final int vr_selector_record = 0x7f070114;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cb_record = 0x7f08009c;
        public static final int ib_ok = 0x7f08016e;
        public static final int ib_return = 0x7f080170;
        public static final int include_play = 0x7f080189;
        public static final int libPlayVideo_videoView = 0x7f0801d9;
        public static final int libVideoRecorder_fl = 0x7f0801da;
        public static final int libVideoRecorder_progress = 0x7f0801db;
        public static final int activity_vedio_record = 0x7f08004b;
        public static final int activity_video_play = 0x7f08004c;

        private id() {
        }
    }

    public static final class layout {
        public static final int vr_activity_vedio_record = 0x7f0b0113;
        public static final int vr_include_video_play = 0x7f0b0114;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] RoundView = {0x7f030397, 0x7f030398, 0x7f030399};
        public static final int RoundView_vrRadius = 0;
        public static final int RoundView_vrRingColor = 1;
        public static final int RoundView_vrRingWidth = 2;

        private styleable() {
        }
    }
}
