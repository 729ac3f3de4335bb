/*
 * Maps activity codes to display names, returning "Unknown" for any code other than 1 and 2.
 */
package com.ralvilin.videchat.model.activity;

public class ActivityName implements ActivityId {

    public static String getActivityName(int id) {

        switch (id) {
            case LOGIN:
                return "Login";
            case SEARCH_ROOM:
                return "SearchRoom";
        }

        return "Unknown";
    }
}
