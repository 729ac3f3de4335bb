/*
 * Handles profile edits. The edit is first saved locally in the Sending state, then an update
 * request with the new names is posted in the background. When the response arrives, a failure
 * marks the saved profile as Error and attaches the AppError, while success clears it. In both
 * cases a ProfileUpdatedEvent reports the outcome.
 */
package com.ralvilin.android.app.user.profile;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.request.user.update.UpdateUserRequestBean;
import com.ralvilin.app.user.model.request.user.update.UpdateUserResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

@Singleton
public class ProfileController {

    private static final String TAG = LogUtils.makeLogTag("ProfileController");

    private final AppBus appBus;
    private final ProfileModel profileModel;

    @Inject
    public ProfileController(final AppBus appBus,
                             final ProfileModel profileModel) {
        this.appBus = appBus;
        this.profileModel = profileModel;
        appBus.register(this);
    }

    @BusSubscribe
    public void handle(final ProfileUpdateEvent event) {
        LOGV(TAG, "handle : "+ event);

        ProfileBean profile = new ProfileBean();
        profile.setState(ProfileBean.State.Sending);
        profile.setFirstName(event.firstName);
        profile.setLastName(event.lastName);

        // Saved before the request is posted, so the pending edit is in the model while the update
        // is in flight.
        profileModel.store(profile);

        UpdateUserRequestBean request = new UpdateUserRequestBean();
        UserBean newUser = new UserBean();
        newUser.setFirstName(event.firstName);
        newUser.setLastName(event.lastName);
        request.setUser(newUser);
        appBus.postOverBackground(request);
    }

    @BusSubscribe
    public void receive(final UpdateUserResponseBean response) {
        LOGV(TAG, "receive : "+ response);
        ProfileBean profile = profileModel.getProfile();
        if (response.isError()) {
            AppError error = response.getAppError();
            LOGE(TAG, "profile update error : "+error);
            // The profile may be absent, for example after an earlier success cleared it; the
            // error event is posted either way.
            if (profile != null) {
                profile.setState(ProfileBean.State.Error);
                profile.setError(error);
                profileModel.store(profile);
            }

            appBus.postOverBackground(new ProfileUpdatedEvent(error));
        }
        else {
            // The event carries the user returned in the response, and the pending local profile
            // is then removed.
            appBus.postOverBackground(new ProfileUpdatedEvent(response.getUser()));
            profileModel.clear();
        }
    }

}
