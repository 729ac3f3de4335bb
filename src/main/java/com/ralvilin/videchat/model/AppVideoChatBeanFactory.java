/*
 * Builds the bean factory for the video chat model. Its constructor first passes a fixed argument
 * to BeanFactory. It then registers every bean from eight shared app registries, followed by one
 * new instance of each video-chat element, action, request and response bean. All registration
 * happens inside the constructor, so an instance is populated before the constructor returns, and
 * SINGLETON is the shared, eagerly built instance. For beans that are not registered, the
 * overridden hook answers n equal to zero with a plain VTuple and hands every other n to the
 * superclass.
 */
package com.ralvilin.videchat.model;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.avatar.AppAvatarBeanRegistry;
import com.ralvilin.app.conf.model.AppConfBeanRegistry;
import com.ralvilin.app.feedback.model.AppFeedbackBeanRegistry;
import com.ralvilin.app.locale.model.AppLocaleBeanRegistry;
import com.ralvilin.app.model.AppBeanRegistry;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.user.model.AppUserBeanRegistry;
import com.ralvilin.app.util.Bean;
import com.ralvilin.app.util.BeanFactory;
import com.ralvilin.app.util.VTuple;
import com.ralvilin.cloud.objs.externalizable.util.TupleExt;
import com.ralvilin.videchat.model.action.UserActionBean;
import com.ralvilin.videchat.model.alias.RoomAliasBean;
import com.ralvilin.videchat.model.black.RoomBlackUserBean;
import com.ralvilin.videchat.model.block.UserBlockBean;
import com.ralvilin.videchat.model.complaint.ComplaintBean;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.pix.PixBean;
import com.ralvilin.videchat.model.purchase.PurchaseBean;
import com.ralvilin.videchat.model.purchase.PurchaseServiceMappingBean;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubRequestBean;
import com.ralvilin.videchat.model.request.avatar.stub.SetUserAvatarStubResponseBean;
import com.ralvilin.videchat.model.request.block.check.CheckUserBlockRequestBean;
import com.ralvilin.videchat.model.request.block.check.CheckUserBlockResponseBean;
import com.ralvilin.videchat.model.request.block.create.CreateUserBlockRequestBean;
import com.ralvilin.videchat.model.request.block.create.CreateUserBlockResponseBean;
import com.ralvilin.videchat.model.request.complaint.ComplaintRequestBean;
import com.ralvilin.videchat.model.request.complaint.ComplaintResponseBean;
import com.ralvilin.videchat.model.request.complaint.get.GetComplaintsRequestBean;
import com.ralvilin.videchat.model.request.complaint.get.GetComplaintsResponseBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomRequestBean;
import com.ralvilin.videchat.model.request.conference.connect.ConnectToRoomResponseBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionResponseBean;
import com.ralvilin.videchat.model.request.eula.EULAAcceptRequestBean;
import com.ralvilin.videchat.model.request.eula.EULAAcceptResponseBean;
import com.ralvilin.videchat.model.request.game.started.GameStartedRequestBean;
import com.ralvilin.videchat.model.request.game.started.GameStartedResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationUploadedResponseBean;
import com.ralvilin.videchat.model.request.purchase.CreateOneTimeApplePurchaseRequestBean;
import com.ralvilin.videchat.model.request.purchase.CreateOneTimeApplePurchaseResponseBean;
import com.ralvilin.videchat.model.request.purchase.RegisterOneTimePurchaseRequestBean;
import com.ralvilin.videchat.model.request.purchase.RegisterOneTimePurchaseResponseBean;
import com.ralvilin.videchat.model.request.purchase.RestoreApplePurchasesRequestBean;
import com.ralvilin.videchat.model.request.purchase.RestoreApplePurchasesResponseBean;
import com.ralvilin.videchat.model.request.pymk.add.AddFriendToRoomsRequestBean;
import com.ralvilin.videchat.model.request.pymk.add.AddFriendToRoomsResponseBean;
import com.ralvilin.videchat.model.request.pymk.get.GetPeopleYouMayKnownRequestBean;
import com.ralvilin.videchat.model.request.pymk.get.GetPeopleYouMayKnownResponseBean;
import com.ralvilin.videchat.model.request.pymk.get.PeopleYouMayKnownBean;
import com.ralvilin.videchat.model.request.room.RoomActionBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.enter.EnterRoomRequestBean;
import com.ralvilin.videchat.model.request.room.enter.EnterRoomResponseBean;
import com.ralvilin.videchat.model.request.room.find.FindRoomRequestBean;
import com.ralvilin.videchat.model.request.room.find.FindRoomResponseBean;
import com.ralvilin.videchat.model.request.room.find.SearchBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.get.GetUserRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoRequestBean;
import com.ralvilin.videchat.model.request.room.info.GetRoomInfoResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomByNameResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomRequestBean;
import com.ralvilin.videchat.model.request.room.leave.LeaveRoomResponseBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashRequestBean;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashResponseBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomRequestBean;
import com.ralvilin.videchat.model.request.room.lock.LockRoomResponseBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantRequestBean;
import com.ralvilin.videchat.model.request.room.moderate.ModerateParticipantResponseBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsRequestBean;
import com.ralvilin.videchat.model.request.room.online.GetUserOnlineRoomsResponseBean;
import com.ralvilin.videchat.model.request.room.ping.PingDataBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomRequestBean;
import com.ralvilin.videchat.model.request.room.ping.PingToRoomResponseBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomRequestBean;
import com.ralvilin.videchat.model.request.room.rename.RenameRoomResponseBean;
import com.ralvilin.videchat.model.request.score.get.GetRoomScoresRequestBean;
import com.ralvilin.videchat.model.request.score.get.GetRoomScoresResponseBean;
import com.ralvilin.videchat.model.request.score.news.NewScoresBean;
import com.ralvilin.videchat.model.request.services.GetUserServicesRequestBean;
import com.ralvilin.videchat.model.request.services.GetUserServicesResponseBean;
import com.ralvilin.videchat.model.request.services.UserServicesInfoBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryRequestBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryResponseBean;
import com.ralvilin.videchat.model.request.story.aws.GetStoryResourceUrlRequestBean;
import com.ralvilin.videchat.model.request.story.aws.GetStoryResourceUrlResponseBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryRequestBean;
import com.ralvilin.videchat.model.request.story.delete.DeleteStoryResponseBean;
import com.ralvilin.videchat.model.request.story.report.ReportStoryRequestBean;
import com.ralvilin.videchat.model.request.story.report.ReportStoryResponseBean;
import com.ralvilin.videchat.model.request.story.view.ViewStoryRequestBean;
import com.ralvilin.videchat.model.request.story.view.ViewStoryResponseBean;
import com.ralvilin.videchat.model.request.user.FriendOnlineActionBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileRequestBean;
import com.ralvilin.videchat.model.request.user.profile.UpdateUserProfileResponseBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesRequestBean;
import com.ralvilin.videchat.model.request.user.property.GetUserPropertiesResponseBean;
import com.ralvilin.videchat.model.request.user.property.UserPropertyBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.score.ScoreBean;
import com.ralvilin.videchat.model.services.UserServiceBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.transaction.ScoreTransactionBean;

/**
 * Declares no fields of its own. Any registered state is kept by the BeanFactory superclass, which
 * this class only feeds through the inherited registerBean method and extends through one
 * overridden hook.
 */
public class AppVideoChatBeanFactory extends BeanFactory {

    /**
     * Created during class initialization, so the whole registration sequence runs the first time
     * this class is initialized. The constructor stays public, so further instances can be built.
     * Each one gets its own new video-chat bean objects, but all of them read the same static
     * REGISTRY arrays for the shared modules.
     */
    public static final AppVideoChatBeanFactory SINGLETON = new AppVideoChatBeanFactory();

    public AppVideoChatBeanFactory() {
        // The superclass constructor has to run before anything else, so this fixed argument is
        // passed before any bean is registered. Nothing here derives it from the registrations
        // below, so adding or removing a registerBean call leaves it unchanged.
        super(105);
        // App
        registerModule(AppBeanRegistry.REGISTRY);
        // Shared app modules are registered first, in this exact order: AppBeanRegistry, then the
        // user, anonymous, conference, locale, notification, avatar and feedback registries. Each
        // call feeds one static REGISTRY array through registerModule, so every element of these
        // arrays is registered before any video-chat bean.
        registerModule(AppUserBeanRegistry.REGISTRY);
        registerModule(AppAnonymousBeanRegistry.REGISTRY);
        registerModule(AppConfBeanRegistry.REGISTRY);
        registerModule(AppLocaleBeanRegistry.REGISTRY);
        registerModule(AppNotificationBeanRegistry.REGISTRY);
        registerModule(AppAvatarBeanRegistry.REGISTRY);
        registerModule(AppFeedbackBeanRegistry.REGISTRY);

        // From here on, each registerBean call gets a new instance made with its no-argument
        // constructor. These first groups are single beans with no paired partner, registered
        // strictly in the order written.
        registerBean(new RoomBean());
        registerBean(new RoomParticipantBean());
        registerBean(new RoomStateBean());
        registerBean(new ParticipantBean());
        registerBean(new SearchBean());
        registerBean(new ConferenceActionBean());

        // Action and user-property beans form their own group, still ahead of every request and
        // response bean.
        registerBean(new RoomActionBean());
        registerBean(new FriendOnlineActionBean());
        registerBean(new UserPropertyBean());

        // Ping and push data beans are registered here, well before the ping request and response
        // pair further down.
        registerBean(new PingDataBean());
        registerBean(new PushDataBean());

        registerBean(new PeopleYouMayKnownBean());
        registerBean(new ComplaintBean());

        // Block, black-user and user-action beans are placed together here. The block request
        // pairs that follow much later find them already registered.
        registerBean(new UserBlockBean());
        registerBean(new RoomBlackUserBean());
        registerBean(new UserActionBean());

        // Pix and story element beans come before all of the pix creation and story request pairs
        // registered below.
        registerBean(new PixBean());
        registerBean(new StoryBean());

        // Score-related element beans are grouped here, ahead of the room score request pair.
        registerBean(new NewScoresBean());
        registerBean(new ScoreBean());
        registerBean(new ScoreTransactionBean());

        // Service and purchase element beans, together with the room alias bean, finish the
        // unpaired section of the constructor.
        registerBean(new UserServiceBean());
        registerBean(new UserServicesInfoBean());

        registerBean(new PurchaseBean());
        registerBean(new PurchaseServiceMappingBean());

        registerBean(new RoomAliasBean());

        // From here to the end of the constructor, beans come in adjacent pairs: a request bean
        // directly followed by its response bean, 39 pairs in all. A new operation keeps this
        // layout by adding both of its beans together, request first.
        registerBean(new FindRoomRequestBean());
        registerBean(new FindRoomResponseBean());

        registerBean(new CreateRoomRequestBean());
        registerBean(new CreateRoomResponseBean());

        registerBean(new JoinToRoomRequestBean());
        registerBean(new JoinToRoomResponseBean());

        registerBean(new JoinToRoomByNameRequestBean());
        registerBean(new JoinToRoomByNameResponseBean());

        registerBean(new GetUserRoomsRequestBean());
        registerBean(new GetUserRoomsResponseBean());

        registerBean(new GetUserOnlineRoomsRequestBean());
        registerBean(new GetUserOnlineRoomsResponseBean());

        registerBean(new LeaveRoomRequestBean());
        registerBean(new LeaveRoomResponseBean());

        registerBean(new ConnectToRoomRequestBean());
        registerBean(new ConnectToRoomResponseBean());

        registerBean(new EnterRoomRequestBean());
        registerBean(new EnterRoomResponseBean());

        // ConferenceActionBean was registered among the element beans above, so it is already in
        // the factory when this pair is added. The same holds for every other unpaired bean the
        // constructor registers.
        registerBean(new ConferenceActionRequestBean());
        registerBean(new ConferenceActionResponseBean());

        registerBean(new GetUserPropertiesRequestBean());
        registerBean(new GetUserPropertiesResponseBean());

        registerBean(new UpdateUserProfileRequestBean());
        registerBean(new UpdateUserProfileResponseBean());

        registerBean(new LockRoomRequestBean());
        registerBean(new LockRoomResponseBean());

        registerBean(new PingToRoomRequestBean());
        registerBean(new PingToRoomResponseBean());

        registerBean(new GetPeopleYouMayKnownRequestBean());
        registerBean(new GetPeopleYouMayKnownResponseBean());

        registerBean(new AddFriendToRoomsRequestBean());
        registerBean(new AddFriendToRoomsResponseBean());

        registerBean(new ComplaintRequestBean());
        registerBean(new ComplaintResponseBean());

        registerBean(new EULAAcceptRequestBean());
        registerBean(new EULAAcceptResponseBean());

        registerBean(new GetComplaintsRequestBean());
        registerBean(new GetComplaintsResponseBean());

        // Both block operations, create and check, are registered as consecutive pairs, create
        // first.
        registerBean(new CreateUserBlockRequestBean());
        registerBean(new CreateUserBlockResponseBean());

        registerBean(new CheckUserBlockRequestBean());
        registerBean(new CheckUserBlockResponseBean());

        registerBean(new GetRoomInfoRequestBean());
        registerBean(new GetRoomInfoResponseBean());

        registerBean(new ModerateParticipantRequestBean());
        registerBean(new ModerateParticipantResponseBean());

        registerBean(new SetUserAvatarStubRequestBean());
        registerBean(new SetUserAvatarStubResponseBean());

        registerBean(new GameStartedRequestBean());
        registerBean(new GameStartedResponseBean());

        registerBean(new PixCreationInitRequestBean());
        registerBean(new PixCreationInitResponseBean());

        registerBean(new PixCreationUploadedRequestBean());
        registerBean(new PixCreationUploadedResponseBean());

        // The four story operations (add, delete, report, view) are registered as consecutive
        // pairs. The story resource URL pair comes later, after the room score pair.
        registerBean(new AddStoryRequestBean());
        registerBean(new AddStoryResponseBean());

        registerBean(new DeleteStoryRequestBean());
        registerBean(new DeleteStoryResponseBean());

        registerBean(new ReportStoryRequestBean());
        registerBean(new ReportStoryResponseBean());

        registerBean(new ViewStoryRequestBean());
        registerBean(new ViewStoryResponseBean());

        registerBean(new GetRoomScoresRequestBean());
        registerBean(new GetRoomScoresResponseBean());

        registerBean(new GetStoryResourceUrlRequestBean());
        registerBean(new GetStoryResourceUrlResponseBean());

        registerBean(new CreateRoomInviteHashRequestBean());
        registerBean(new CreateRoomInviteHashResponseBean());

        registerBean(new RenameRoomRequestBean());
        registerBean(new RenameRoomResponseBean());

        registerBean(new GetUserServicesRequestBean());
        registerBean(new GetUserServicesResponseBean());

        // Three purchase pairs close the list. Because PurchaseBean and PurchaseServiceMappingBean
        // were registered earlier, they always precede these request and response beans.
        registerBean(new RegisterOneTimePurchaseRequestBean());
        registerBean(new RegisterOneTimePurchaseResponseBean());

        registerBean(new CreateOneTimeApplePurchaseRequestBean());
        registerBean(new CreateOneTimeApplePurchaseResponseBean());

        registerBean(new RestoreApplePurchasesRequestBean());
        registerBean(new RestoreApplePurchasesResponseBean());
    }

    /**
     * Registers each element of one module array by passing it to registerBean, in index order. An
     * empty array registers nothing. A null array makes the enhanced for loop throw
     * NullPointerException before any bean from it is registered, which aborts the constructor
     * and, for SINGLETON, class initialization.
     */
    private void registerModule(Bean[] beans) {
        for (Bean b : beans) {
            registerBean(b);
        }
    }

    /**
     * Overrides the superclass hook for beans that are not registered. When n is 0, s is ignored
     * and a new VTuple made with its no-argument constructor is returned; for example, n = 0 with
     * s = 12 yields a VTuple. Any other n, such as n = 3 with s = 12, goes to the superclass
     * implementation, so all non-zero handling stays there.
     */
    @Override
    protected TupleExt createNotRegisteredBean(int n, int s) {
        if (n == 0) { // system beans
            return new VTuple();
        }
        else {
            // Both arguments are forwarded exactly as received, so the superclass sees the same n
            // and s it would see without this override.
            return super.createNotRegisteredBean(n, s);
        }
    }
}
