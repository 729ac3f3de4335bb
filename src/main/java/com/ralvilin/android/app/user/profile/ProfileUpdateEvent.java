package com.ralvilin.android.app.user.profile;

/**
 * Asks ProfileController to send the new name of the signed-in user.
 */
public class ProfileUpdateEvent {

    public final String firstName;
    public final String lastName;

    public ProfileUpdateEvent(final String firstName, final String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return "ProfileUpdate:" + firstName + ' ' + lastName;
    }
}
