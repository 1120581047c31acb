/*
 * Holds four string constants in two pairs, and each _CY constant carries exactly the same value
 * as its plain partner, so either name yields the same key.
 */
package com.evtelio.sdk.internal;

public class CrocsConstants {

    public static final String FEIYOU_META_DATA_GAME_START_ACTIVITY = "crocs_game_start_activity";
    public static final String FEIYOU_META_DATA_GAME_START_ACTIVITY_CY = "crocs_game_start_activity";
    public static final String FEIYOU_META_DATA_GAME_SCREEN_ORIENTATION = "crocs_game_screen_orientation";
    public static final String FEIYOU_META_DATA_GAME_SCREEN_ORIENTATION_CY = "crocs_game_screen_orientation";

}
