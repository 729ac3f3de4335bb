/*
 * Kinds of per-user service, each with a numeric code that `UserServiceBean` stores. `getByNum`
 * turns a code back into a constant, and `ALL_SET` lists every real service, leaving out the
 * `UNSUPPORTED` fallback.
 */
package com.ralvilin.videchat.model.services;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum UserServiceType {

    /**
     * Each `num` must equal the constant's position in declaration order, because `getByNum`
     * indexes `values()` by position rather than searching by `num`.
     */
    UNSUPPORTED(0),
    MUTE_SOUND(1),
    BACK_CAMERA(2),
    ZOOM(3),
    VIDEO_OFF(4),
    MESSAGES(5);

    public static final Set<UserServiceType> ALL_SET;

    public static UserServiceType getByNum(int num) {
        try {
            // `getByNum(3)` returns `values()[3]`, which is `ZOOM`. An index of 9 or -1 throws an
            // out-of-bounds exception, which is caught and becomes `UNSUPPORTED`.
            return UserServiceType.values()[num];
        } catch (Exception e) {
            return UNSUPPORTED;
        }
    }

    public final int num;

    private UserServiceType(int num) {
        this.num = num;
    }

    static {
        // The set is filled once, when the class loads, and then wrapped so callers cannot change
        // it.
        Set<UserServiceType> set = new HashSet<UserServiceType>();
        for (UserServiceType v : values()) {
            if (v != UNSUPPORTED) {
                set.add(v);
            }
        }
        ALL_SET = Collections.unmodifiableSet(set);
    }
}
