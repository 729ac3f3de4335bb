/*
 * Maps users to one of a fixed set of animal placeholder avatars, each carrying four drawable
 * resource ids for different display sizes. A stub id stored on the user is used when present,
 * otherwise the user id, and both go through the same modulo lookup over the constants.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.app.user.model.user.UserBean;
import com.rennenor.videochat.R;

public enum AvatarStub {
    BEAR(R.drawable.bear_62_x_62, R.drawable.bear_174_x_174, R.drawable.bear_blue_48_x_48, R.drawable.bear_blue_56_x_56),
    BULL(R.drawable.bull_62_x_62, R.drawable.bull_174_x_174, R.drawable.bull_blue_48_x_48, R.drawable.bull_blue_56_x_56),
    DOG(R.drawable.dog_62_x_62, R.drawable.dog_174_x_174, R.drawable.dog_blue_48_x_48, R.drawable.dog_blue_56_x_56),
    ELEPHANT(R.drawable.elephant_62_x_62, R.drawable.elephant_174_x_174, R.drawable.elephant_blue_48_x_48, R.drawable.elephant_blue_56_x_56),
    FOX(R.drawable.fox_62_x_62, R.drawable.fox_174_x_174, R.drawable.fox_blue_48_x_48, R.drawable.fox_blue_56_x_56),
    GIRAFFE(R.drawable.giraffe_62_x_62, R.drawable.giraffe_174_x_174, R.drawable.giraffe_blue_48_x_48, R.drawable.giraffe_blue_56_x_56),
    HIPPO(R.drawable.hippo_62_x_62, R.drawable.hippo_174_x_174, R.drawable.hippo_blue_48_x_48, R.drawable.hippo_blue_56_x_56),
    MONKEY(R.drawable.monkey_62_x_62, R.drawable.monkey_174_x_174, R.drawable.monkey_blue_48_x_48, R.drawable.monkey_blue_56_x_56),
    PENGUIN(R.drawable.penguin_62_x_62, R.drawable.penguin_174_x_174, R.drawable.penguin_blue_48_x_48, R.drawable.penguin_blue_56_x_56),
    RACCOON(R.drawable.racoon_62_x_62, R.drawable.racoon_174_x_174, R.drawable.racoon_blue_48_x_48, R.drawable.racoon_blue_56_x_56),
    SLOTH(R.drawable.sloth_62_x_62, R.drawable.sloth_174_x_174, R.drawable.sloth_blue_48_x_48, R.drawable.sloth_blue_56_x_56),
    PANDA(R.drawable.panda_62_x_62, R.drawable.panda_174_x_174, R.drawable.panda_blue_48_x_48, R.drawable.panda_blue_56_x_56);

    /**
     * By constructor order these hold the 62x62 small, 174x174 big, blue 48x48 room and blue 56x56
     * conference drawables.
     */
    public final int smallResourceId;
    public final int bigResourceId;
    public final int roomResourceId;
    public final int conferenceResourceId;

    AvatarStub(int smallResourceId, int bigResourceId, int roomResourceId, int conferenceResourceId) {
        this.smallResourceId = smallResourceId;
        this.bigResourceId = bigResourceId;
        this.roomResourceId = roomResourceId;
        this.conferenceResourceId = conferenceResourceId;
    }

    /**
     * The id is the ordinal, so reordering or inserting constants changes which stub a stored id
     * resolves to.
     */
    public long getAvatarStubId() {
        return ordinal();
    }

    public static AvatarStub getAvatarStubById(long avatarStubId) {
        return getAvatarStub(avatarStubId);
    }

    /**
     * Reduces the id modulo one less than the constant count and indexes the values; with twelve
     * constants, id 25 gives 25 % 11 = 3, ELEPHANT. Callers pass non-negative ids, since a
     * negative remainder cannot index the array.
     */
    public static AvatarStub getAvatarStub(long id) {
        return values()[(int) (id % (values().length - 1))];
    }

    public static AvatarStub getAvatarStub(UserBean userBean) {
        // The stored stub id is used only when element 17 is set and its value is non-null;
        // otherwise the user id picks the stub.
        if (userBean.isSetElement(17)) {
            Long avatarStubId = userBean.getAvatarStubId();
            if (avatarStubId != null) {
                return getAvatarStubById(avatarStubId);
            }
        }

        return getAvatarStub(userBean.getId());
    }
}
