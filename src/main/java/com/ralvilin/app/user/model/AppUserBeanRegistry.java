/*
 * Assigns numbers to the user-module beans and lists one default-constructed instance of each in
 * REGISTRY, in the same way as the notification registry. Data beans take 10 to 17, request,
 * response and item beans take 100 to 122 and 200 to 213, and module number 3 comes from
 * AppUserModule. No number repeats within this interface or matches one in
 * AppNotificationBeanRegistry.
 */
package com.ralvilin.app.user.model;

import com.ralvilin.app.user.model.authkey.AuthKeyBean;
import com.ralvilin.app.user.model.code.ValidationCodeBean;
import com.ralvilin.app.user.model.contact.ContactBean;
import com.ralvilin.app.user.model.contact.PhoneBean;
import com.ralvilin.app.user.model.device.DeviceBean;
import com.ralvilin.app.user.model.friend.FriendBean;
import com.ralvilin.app.user.model.phone.UserPhoneBean;
import com.ralvilin.app.user.model.request.contact.get.GetContactsRequestBean;
import com.ralvilin.app.user.model.request.contact.get.GetContactsResponseBean;
import com.ralvilin.app.user.model.request.contact.imp.ImportContactBean;
import com.ralvilin.app.user.model.request.contact.imp.ImportContactsRequestBean;
import com.ralvilin.app.user.model.request.contact.imp.ImportContactsResponseBean;
import com.ralvilin.app.user.model.request.contact.invite.InviteContactBean;
import com.ralvilin.app.user.model.request.contact.invite.InviteContactsRequestBean;
import com.ralvilin.app.user.model.request.contact.invite.InviteContactsResponseBean;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenRequestBean;
import com.ralvilin.app.user.model.request.device.SetDeviceTokenResponseBean;
import com.ralvilin.app.user.model.request.friend.get.GetFriendsRequestBean;
import com.ralvilin.app.user.model.request.friend.get.GetFriendsResponseBean;
import com.ralvilin.app.user.model.request.phone.check.CheckPhoneRequestBean;
import com.ralvilin.app.user.model.request.phone.check.CheckPhoneResponseBean;
import com.ralvilin.app.user.model.request.phone.send.SendCodeRequestBean;
import com.ralvilin.app.user.model.request.phone.send.SendCodeResponseBean;
import com.ralvilin.app.user.model.request.sign.CheckCodeRequestBean;
import com.ralvilin.app.user.model.request.sign.CheckCodeResponseBean;
import com.ralvilin.app.user.model.request.sign.SignInRequestBean;
import com.ralvilin.app.user.model.request.sign.SignResponseBean;
import com.ralvilin.app.user.model.request.sign.SignUpRequestBean;
import com.ralvilin.app.user.model.request.user.get.GetUsersRequestBean;
import com.ralvilin.app.user.model.request.user.get.GetUsersResponseBean;
import com.ralvilin.app.user.model.request.user.getall.GetAllUserIdsRequestBean;
import com.ralvilin.app.user.model.request.user.getall.GetAllUserIdsResponseBean;
import com.ralvilin.app.user.model.request.user.locale.UpdateLocaleRequestBean;
import com.ralvilin.app.user.model.request.user.locale.UpdateLocaleResponseBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutRequestBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutResponseBean;
import com.ralvilin.app.user.model.request.user.update.UpdateUserRequestBean;
import com.ralvilin.app.user.model.request.user.update.UpdateUserResponseBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.Bean;

public interface AppUserBeanRegistry extends AppUserModule{
    /**
     * The data bean numbers are listed out of order but cover 10 through 17, once each.
     */
    int USER_NUM = 11;
    int FRIEND_NUM = 14;
    int PHONE_NUM = 15;
    int CONTACT_NUM = 12;
    int AUTH_KEY_NUM = 10;
    int DEVICE_NUM = 17;
    int USER_PHONE_NUM = 16;
    int VALIDATION_CODE_NUM = 13;

    /**
     * From here on a request number is followed by its response number, except in the groups where
     * a shared response or an item bean takes a number too.
     */
    int PHONE_CHECK_REQ_NUM = 100;
    int PHONE_CHECK_RES_NUM = 101;

    int SEND_CODE_REQ_NUM = 102;
    int SEND_CODE_RES_NUM = 103;

    /**
     * Sign-in and sign-up requests share the single response number 106, and REGISTRY holds one
     * SignResponseBean for both.
     */
    int SIGN_IN_REQ_NUM = 104;
    int SIGN_UP_REQ_NUM = 105;
    int SIGN_RES_NUM = 106;

    int CONTACTS_IMPORT_REQ_NUM = 107;
    int CONTACTS_IMPORT_RES_NUM = 108;
    /**
     * Contact import has a third number, 109, which REGISTRY matches with ImportContactBean beside
     * the import request and response.
     */
    int CONTACT_IMPORT_NUM = 109;

    int USERS_GET_INFO_REQ_NUM = 110;
    int USERS_GET_INFO_RES_NUM = 111;

    int FRIENDS_GET_REQ_NUM = 112;
    int FRIENDS_GET_RES_NUM = 113;

    int ALL_USER_IDS_GET_REQ_NUM = 114;
    int ALL_USER_IDS_GET_RES_NUM = 115;

    /**
     * This interface assigns nothing to 116 or 117.
     */
    int CONTACTS_GET_REQ_NUM = 118;
    int CONTACTS_GET_RES_NUM = 119;

    int CONTACTS_INVITE_REQ_NUM = 120;
    int CONTACTS_INVITE_RES_NUM = 121;
    /**
     * Invites follow the import pattern: 122 is a third number beside the invite request and
     * response, and InviteContactBean matches it in REGISTRY.
     */
    int CONTACT_INVITE_NUM = 122;

    /**
     * Session and profile commands use the 200 range, where 202 and 207 to 209 are skipped.
     */
    int USER_LOGOUT_REQ_NUM = 200;
    int USER_LOGOUT_RES_NUM = 201;

    int USER_UPDATE_REQ_NUM = 203;
    int USER_UPDATE_RES_NUM = 204;

    int LOCALE_UPDATE_REQ_NUM = 205;
    int LOCALE_UPDATE_RES_NUM = 206;

    int DEVICE_TOKEN_SET_REQ_NUM = 210;
    int DEVICE_TOKEN_SET_RES_NUM = 211;

    /**
     * Code checking takes 212/213, although its command id, CHECK_CODE, sits with the sign-in
     * commands in AppUserCommandRequests.
     */
    int CHECK_CODE_REQ_NUM = 212;
    int CHECK_CODE_RES_NUM = 213;

    /**
     * 37 entries for the 37 constants above: the eight data beans first, then request, response
     * and item beans grouped by command, each built with its no-argument constructor.
     */
    Bean[] REGISTRY = new Bean[]{
            new AuthKeyBean(),
            new UserBean(),
            new UserPhoneBean(),
            new ContactBean(),
            new ValidationCodeBean(),
            new FriendBean(),
            new PhoneBean(),
            new DeviceBean(),


            new CheckPhoneRequestBean(),
            new CheckPhoneResponseBean(),

            new SendCodeRequestBean(),
            new SendCodeResponseBean(),

            new SignInRequestBean(),
            new SignResponseBean(),
            new SignUpRequestBean(),

            new ImportContactsRequestBean(),
            new ImportContactsResponseBean(),
            new ImportContactBean(),

            new InviteContactsRequestBean(),
            new InviteContactsResponseBean(),
            new InviteContactBean(),

            new GetContactsRequestBean(),
            new GetContactsResponseBean(),

            new GetUsersRequestBean(),
            new GetUsersResponseBean(),

            new GetAllUserIdsRequestBean(),
            new GetAllUserIdsResponseBean(),

            new UpdateUserRequestBean(),
            new UpdateUserResponseBean(),

            new UpdateLocaleRequestBean(),
            new UpdateLocaleResponseBean(),

            new GetFriendsRequestBean(),
            new GetFriendsResponseBean(),

            new SetDeviceTokenRequestBean(),
            new SetDeviceTokenResponseBean(),

            new LogOutRequestBean(),
            new LogOutResponseBean(),

            new CheckCodeRequestBean(),
            new CheckCodeResponseBean()
    };
}
