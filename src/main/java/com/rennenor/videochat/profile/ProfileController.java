/*
 * Decides when to send the signed-in user to the profile screen, and resets that decision on
 * sign-off. On each model change into the UserRooms state, a user without the ProfileUpdated
 * option is checked against the last invite time kept in ProfileModel. A first invite yields the
 * registration source and a stale one the promotion source; either leads to storing the invite
 * time and posting OpenProfileScreenEvent.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.UserSignedOffEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.user.UserOption;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.events.OpenProfileScreenEvent;
import com.rennenor.videochat.events.VideoChatModelChangeEvent;
import com.rennenor.videochat.model.IVideoChatModel;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileController {
    private final AppBus appBus;
    private final ProfileModel profileModel;
    private final SignModel signModel;
    private final VideoChatConfig config;

    @Inject
    public ProfileController(AppBus appBus, ProfileModel profileModel, SignModel signModel, VideoChatConfig config) {
        this.appBus = appBus;
        this.profileModel = profileModel;
        this.signModel = signModel;
        this.config = config;
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(VideoChatModelChangeEvent event) {
        if (event.model.getCurrentState().getState() == IVideoChatModel.State.UserRooms) {
            //show profile screen if:
            //1) user hasn't updated profile yet
            //2) it's the first invite or enough time passed after last invite
            UserBean userBean = signModel.getUserBean();
            // This runs only after the user checks, so its first-run side effect happens only
            // when a user is signed in and the profile is not updated yet.
            BusinessAnalyticsTracker.OpenProfileSource isInviteTime =
                    userBean != null && !userBean.isOptionSet(UserOption.ProfileUpdated.bitNum) ? isInviteTime() : null;
            // A null from isInviteTime or an ineligible user posts nothing; when the check passes,
            // the invite time is stored again just before the event goes out.
            if (userBean != null && !userBean.isOptionSet(UserOption.ProfileUpdated.bitNum) && isInviteTime != null) {
                profileModel.invited();
                appBus.postOverBackground(new OpenProfileScreenEvent(isInviteTime));
            }
        }
    }

    /**
     * Returns the source to report, or null when no screen should open. With no stored time it
     * records one first, so even when registration is skipped the next check measures from now.
     * For example, an interval of 86400000 ms and a last invite 90000000 ms ago returns promotion.
     */
    private BusinessAnalyticsTracker.OpenProfileSource isInviteTime() {
        Long lastInviteCreateProfile = profileModel.getLastInviteCreateProfile();
        if (lastInviteCreateProfile == null) {
            profileModel.invited();
            if (config.getProfileConfig().isSkipRegistration()) {
                return null;
            }
            return BusinessAnalyticsTracker.OpenProfileSource.registration;
        } else {
            long inviteCreateProfileInterval = config.getInviteCreateProfileInterval();
            if (System.currentTimeMillis() - lastInviteCreateProfile > inviteCreateProfileInterval) {
                return BusinessAnalyticsTracker.OpenProfileSource.promotion;
            }
        }
        return null;
    }

    @BusSubscribe
    public void handle(UserSignedOffEvent event) {
        profileModel.clear();
    }
}
