/*
 * IDs of string resources, resolved through getString or passed to text views, so the shown text
 * lives in resource files. They cover the app name, navigation and filter labels, save and
 * settings actions, legality messages and loading status tags.
 */
package com.renvozo.makeupeffect;

public final class R$string {
        public static int action_save=0x7f05000d;
        public static int action_settings=0x7f050001;
        public static int app_illegal=0x7f050004;
        public static int app_legal=0x7f050003;
        public static int app_name=0x7f050000;
        public static int back=0x7f050008;
        public static int filter_none=0x7f05000c;
        public static int hello_world=0x7f050002;
        public static int next=0x7f050009;
        public static int next_filter=0x7f05000b;
        public static int pre_filter=0x7f05000a;
        public static int tag_load_failed=0x7f050007;
        public static int tag_load_succeed=0x7f050006;
        public static int tag_loading=0x7f050005;
    }
