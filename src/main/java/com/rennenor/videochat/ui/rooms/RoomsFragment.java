/*
 * Shows the user's room list and forwards each user action to a RoomsContract.Presenter, which
 * calls back through the RoomsContract.View methods to refresh rows or to show errors and dialogs.
 * The host activity is cast to the presenters bridge in onAttach. The presenter is built in
 * onCreate and the views are bound in onCreateView. The toolbar buttons are set up in
 * onViewCreated. The RoomsFlexibleAdapter and ActionModeHelper are created in onActivityCreated,
 * so callbacks that use them depend on that order. A long press enters selection action mode. A
 * right swipe or the delete action opens a leave confirmation whose result goes to NewUndoHelper,
 * which reports back through onUndoConfirmed or onDeleteConfirmed. A left swipe or the rename
 * action renames a single room.
 */
package com.rennenor.videochat.ui.rooms;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.rennenor.videochat.R;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.config.InstagramConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.ActivityContextRunnable;
import com.rennenor.videochat.ui.BaseFragment;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.main.MainContract;
import com.rennenor.videochat.ui.util.EmptyTextWatcher;
import com.rennenor.videochat.ui.util.UiUtils;
import com.rennenor.videochat.ui.widget.UserAvatarView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.helpers.ActionModeHelper;
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback;
import eu.davidea.flipview.FlipView;

import java.util.ArrayList;
import java.util.List;

public class RoomsFragment extends BaseFragment implements
		RoomsContract.View,
		FlexibleAdapter.OnItemClickListener,
		FlexibleAdapter.OnItemLongClickListener,
		FlexibleAdapter.OnItemSwipeListener,
		NewUndoHelper.OnUndoListener,
		ActionMode.Callback
{
	/**
	 * These package-visible fields are assigned directly by RoomsFragment_ViewBinding when
	 * ButterKnife.bind runs in onCreateView, and unbind sets them back to null.
	 */
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.toolbarTitle)
	TextView toolbarTitle;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.emptyStubContainer)
	RelativeLayout emptyStubContainer;

	@BindView(R.id.btnFocusSearch)
	View btnFocusSearch;

	@BindView(R.id.emptyStubContainerPanda)
	ImageView emptyStubContainerPanda;

	@BindView(R.id.instagramIcon)
	ImageView instagramIconView;

	@BindView(R.id.rateUsIcon)
	ImageView rateUsIconView;

	@BindView(R.id.profileAvatarRoot)
	View profileAvatarRoot;

	/**
	 * Created once in onCreate; nearly every click, swipe and dialog result in this class is
	 * delegated to it.
	 */
	private RoomsContract.Presenter presenter;

	/**
	 * The host activity, cast in onAttach; app errors, operation errors and activity-context work
	 * are routed through it.
	 */
	private MainContract.PresentersBridge presentersBridge;

	/**
	 * Created in initializeRecyclerView during onActivityCreated; methods that use it before then
	 * would throw NullPointerException.
	 */
	private RoomsFlexibleAdapter roomsAdapter;

	/**
	 * Drives the selection action mode over roomsAdapter with menu_context_one; it is created
	 * right after the adapter, in idle mode.
	 */
	private ActionModeHelper actionModeHelper;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// createPresenter casts getActivity() to MainActivity, which is available here because
		// onAttach has already run.
		presenter = createPresenter();
		setLifecycleListener(presenter);
	}

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
		try
		{
			// A host that does not implement PresentersBridge fails at attach time, and the
			// rethrown message includes the context's toString.
			presentersBridge = (MainContract.PresentersBridge) context;
		}
		catch (final ClassCastException e)
		{
			throw new ClassCastException(context.toString() + " must implement MainContract.View");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		// The supplied inflater is replaced by one built from the activity, so the layout inflates
		// with the activity's context.
		inflater = LayoutInflater.from(getActivity());
		final View root = inflater.inflate(R.layout.rooms_fragment, container, false);

		// Binds the @BindView fields and @OnClick handlers against root; everything that later
		// touches those fields depends on this call.
		ButterKnife.bind(this, root);

		return root;
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
	{
		// After the superclass call, the toolbar becomes the support action bar with its title and
		// up arrow hidden. This requires the host to be an AppCompatActivity, and a MainActivity
		// for addOnMenuVisibilityListener.
		super.onViewCreated(view, savedInstanceState);

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((MainActivity) getActivity()).addOnMenuVisibilityListener();

		// Both setup methods query the presenter, which exists because onCreate runs before
		// onViewCreated.
		setupRateUsButton();
		setupInstagramButton();
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The FlipView layout animation delay is reset with value 1000L before the recycler setup
		// and stopped right after it, so the setup sits between the two calls.
		FlipView.resetLayoutAnimationDelay(true, 1000L);

		initializeRecyclerView(savedInstanceState);

		FlipView.stopLayoutAnimation();
	}

	public RoomsContract.Presenter getPresenter()
	{
		return presenter;
	}

	@Override
	public void runOnActivityContext(final ActivityContextRunnable runnable)
	{
		presentersBridge.runOnActivityContext(runnable);
	}

	@Override
	public void notifyDataSetChanged()
	{
		roomsAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyRoomChanged(final Long roomId)
	{
		// Scans from the last row down to row 0 and refreshes only the first row whose room id
		// equals roomId. For example, with 3 rows and a match at index 1, i takes the values 2 and
		// 1 and then stops. With no match nothing is refreshed, and roomId must be non-null
		// because equals is called on it.
		for (int i = roomsAdapter.getItemCount(); --i >= 0; )
		{
			final RoomParticipantBean participantBean = roomsAdapter.getItem(i).getRoomParticipantBean();

			if (roomId.equals(participantBean.getRoom().getId()))
			{
				roomsAdapter.notifyItemChanged(i);
				break;
			}
		}
	}

	@Override
	public void refreshUserRooms()
	{
		roomsAdapter.refreshUserRooms();
	}

	@Override
	public void setLoadingIndicator(final boolean active)
	{
	}

	@Override
	public void showPermissionsDenied()
	{
	}

	@Override
	public void showRoomJoinError(final AppError err)
	{
		presentersBridge.showAppError("room.join.error.alert", err);
	}

	@Override
	public void showOperationError()
	{
		presentersBridge.showOperationError();
	}

	@Override
	public void showConnectConferenceFullError()
	{
		// A cancelable dialog whose single button only dismisses it; the join variant below works
		// the same way with different strings.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.room_connect_error_alert_ui_conference_full_title)
				.setMessage(R.string.room_connect_error_alert_ui_conference_full_msg)
				.setCancelable(true)
				.setPositiveButton(R.string.room_connect_error_alert_ui_conference_full_ok, (dialog, which) ->
				{
					dialog.dismiss();
				})
				.show();
	}

	/**
	 * profileAvatarRoot is declared as a plain View, so the cast needs the bound view to be a
	 * UserAvatarView or a ClassCastException is thrown.
	 */
	@Override
	public void updateUserAvatar(final ResourcesLoader resourcesLoader, final UserBean user)
	{
		((UserAvatarView) profileAvatarRoot).updateAvatar(resourcesLoader, user);
	}

	@Override
	public void showJoinConferenceFullError()
	{
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.room_join_error_alert_ui_conference_full_title)
				.setMessage(R.string.room_join_error_alert_ui_conference_full_msg)
				.setCancelable(true)
				.setPositiveButton(R.string.room_join_error_alert_ui_conference_full_ok, (dialog, which) ->
				{
					dialog.dismiss();
				})
				.show();
	}

	@Override
	public Context getContext()
	{
		return super.getContext();
	}

	@Override
	public void showCreateRoomDialog()
	{
		final FragmentActivity activity = getActivity();

		// Returns without inflating or showing anything when UiUtils.isActivityAlive reports false
		// for the activity.
		if (!UiUtils.isActivityAlive(activity))
		{
			return;
		}

		final View title = getLayoutInflater().inflate(R.layout.custom_dialog_title, null);
		final TextView titleTextView = title.findViewById(R.id.title);
		titleTextView.setText(R.string.dialog_room_create_title);

		final View content = getLayoutInflater().inflate(R.layout.dialog_message, null);
		final EditText contentEditTextView = content.findViewById(R.id.message);

		contentEditTextView.setHint(R.string.dialog_room_create_placeholder);
		// Caps input at the presenter's room-name maximum; with a limit of 30, characters typed
		// past the 30th are dropped.
		contentEditTextView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(presenter.getRoomNameMaxLength()) });
		contentEditTextView.addTextChangedListener(new EmptyTextWatcher()
		{
			// changed belongs to this dialog's watcher, so startCreateRoomTyping fires once, on
			// the first text change, however many edits follow.
			private boolean changed;

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				if (!changed)
				{
					changed = true;
					presenter.startCreateRoomTyping();
				}
			}
		});
		contentEditTextView.requestFocus();

		// Forces the soft keyboard open for the focused field; each button handler and the cancel
		// listener hide it again.
		final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setCustomTitle(title)
				.setMessage(R.string.dialog_room_create_message)
				.setView(content)
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_room_create_button_ok, (dialog1, which) ->
				{
					inputMethodManager.hideSoftInputFromWindow(contentEditTextView.getWindowToken(), 0);
					// The name is trimmed, so input made only of spaces counts as empty and shows
					// a toast instead of creating a room.
					final String newRoomName = contentEditTextView.getText().toString().trim();
					if (!newRoomName.isEmpty())
					{
						presenter.handleCreateRoom(newRoomName);
					}
					else
					{
						Toast.makeText(activity, R.string.dialog_room_create_empty_room_name, Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(R.string.dialog_room_create_button_cancel, (dialog1, which) ->
				{
					inputMethodManager.hideSoftInputFromWindow(contentEditTextView.getWindowToken(), 0);
					presenter.handleCancelCreateRoom();
				})
				.setOnCancelListener(dialog1 ->
				{
					// The cancel path hides the keyboard using the decor view's window token and
					// reports the same cancellation as the Cancel button.
					inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
					presenter.handleCancelCreateRoom();
				})
				.create();
		// This overrides setCancelable(false) from the builder, so back or an outside tap cancels
		// the dialog and runs the cancel listener above.
		dialog.setCancelable(true);

		dialog.show();
	}

	@Override
	public boolean onCreateActionMode(final ActionMode mode, final Menu menu)
	{
		return true;
	}

	@Override
	public boolean onPrepareActionMode(final ActionMode mode, final Menu menu)
	{
		// Rename and invite act on a single room, so each is visible only when exactly one row is
		// selected; with 2 selected rows both are hidden.
		MenuItem menuItem = menu.findItem(R.id.action_rename);
		if (menuItem != null)
		{
			if (roomsAdapter.getSelectedItemCount() == 1)
			{
				menuItem.setVisible(true);
			}
			else
			{
				menuItem.setVisible(false);
			}
		}

		menuItem = menu.findItem(R.id.action_invite);
		if (menuItem != null)
		{
			if (roomsAdapter.getSelectedItemCount() == 1)
			{
				menuItem.setVisible(true);
			}
			else
			{
				menuItem.setVisible(false);
			}
		}

		return false;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_delete:
				// Opens the leave confirmation for all selected positions. Both buttons close the
				// action mode. The null type lets setRoomAction keep or default the recorded
				// action type.
				showAlertOnLeave(roomsAdapter.getSelectedPositions(), null, new AlertCallback()
				{
					@Override
					public void onOkClick()
					{
						actionModeHelper.destroyActionModeIfCan();
					}

					@Override
					public void onCancelClick()
					{
						actionModeHelper.destroyActionModeIfCan();
					}
				});
				return true;
			case R.id.action_rename:
				// getSelectedSingleRoom can return null; the click is then consumed with no
				// effect.
				final RoomBean roomBean1 = roomsAdapter.getSelectedSingleRoom();
				if (roomBean1 != null)
				{
					presenter.handleClickRename(BusinessAnalyticsTracker.RenameRoomSource.homeListMenu, roomBean1.getId(), roomBean1.getName());
				}
				return true;
			case R.id.action_invite:
				final RoomBean roomBean2 = roomsAdapter.getSelectedSingleRoom();
				if (roomBean2 != null)
				{
					// Invite also requires a non-null id and name; otherwise the click is consumed
					// silently.
					if (roomBean2.getId() != null && roomBean2.getName() != null)
					{
						presenter.handleClickInvite(roomBean2.getId(), roomBean2.getName());
					}
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onDestroyActionMode(final ActionMode mode)
	{
	}

	public boolean processOnBackPressed()
	{
		// Always returns false, so back is never consumed by this fragment.
		return false;
	}

	@OnClick(R.id.btnFocusSearch)
	void onFocusSearchClick()
	{
		presenter.handleCreateRoomButtonClick();
	}

	@OnClick(R.id.profileAvatarRoot)
	void onUpdateProfileClick()
	{
		presenter.handleClickUpdateProfile();
	}

	@Override
	public void onItemLongClick(final int position)
	{
		presenter.setRoomActionType(BusinessAnalyticsTracker.RoomActionType.longPress);
		// Records longPress as the action type before passing the position to the helper's
		// long-click handling.
		actionModeHelper.onLongClick((AppCompatActivity) getActivity(), position);
	}

	@Override
	public boolean onItemClick(final View view, final int position)
	{
		// 0 is the idle (no selection) mode
		if (roomsAdapter.getMode() != 0 && actionModeHelper != null)
		{
			// While a selection mode is active, a tap goes to the helper's selection handling
			// instead of connecting to the room.
			return actionModeHelper.onClick(position);
		}

		// In idle mode, a tap connects to the tapped row's room through the presenter.
		final RoomParticipantBean participant = roomsAdapter.getItem(position).getRoomParticipantBean();

		presenter.handleClickConnectToRoom(participant);

		return true;
	}

	@Override
	public void onItemSwipe(final int position, final int direction)
	{
		// The swiped row is rebound right away. Any removal happens later, through the leave
		// dialog and the undo flow.
		roomsAdapter.notifyItemChanged(position);
		if (direction == ItemTouchHelper.RIGHT)
		{
			// A right swipe leaves a single room: the position is wrapped in a one-element list
			// and passed with an explicit swipe type, and both alert callbacks are empty.
			final List<Integer> positions = new ArrayList<>(1);
			positions.add(position);
			showAlertOnLeave(positions, BusinessAnalyticsTracker.RoomActionType.swipe, new AlertCallback()
			{
				@Override
				public void onOkClick()
				{

				}

				@Override
				public void onCancelClick()
				{

				}
			});
		}
		else if (direction == ItemTouchHelper.LEFT)
		{
			// A left swipe starts a rename; if getRoomBean returns null, the swipe has no further
			// effect.
			final RoomBean roomBean = roomsAdapter.getRoomBean(position);
			if (roomBean != null)
			{
				presenter.handleClickRename(BusinessAnalyticsTracker.RenameRoomSource.homeSwipeMenu, roomBean.getId(), roomBean.getName());
			}
		}
	}

	/**
	 * Before the dialog shows, the presenter gets the action type, whether more than one room is
	 * involved, and the affected room ids; the Cancel handler reuses those ids. For example,
	 * positions [2, 5] set multi-selection to true and pick the plural message. Confirming gives
	 * the positions to a NewUndoHelper that has this fragment as its listener.
	 */
	private void showAlertOnLeave(final List<Integer> positions, @Nullable final BusinessAnalyticsTracker.RoomActionType type, @Nullable final AlertCallback cb)
	{
		setRoomAction(type);

		presenter.setMultiSelection(positions.size() > 1);
		final List<Long> roomIdList = roomsAdapter.getSelectedPositionsRoomIdList(positions);
		presenter.handleLeaveRoomWindowOpened(roomIdList);

		new AlertDialog.Builder(getContext())
				.setTitle(R.string.home_leave_room_title)
				.setMessage(positions.size() > 1 ? R.string.home_leave_rooms_msg : R.string.home_leave_room_msg)
				.setNegativeButton(R.string.home_leave_room_cancel, (dialog, which) ->
				{
					presenter.handleLeaveRoomCancelled(roomIdList);
					if (cb != null)
					{
						cb.onCancelClick();
					}
				})
				.setPositiveButton(R.string.home_leave_room_ok, (dialog, which) ->
				{
					new NewUndoHelper(RoomsFragment.this).start(positions, recyclerView, R.string.home_leave_room_title, R.string.home_leave_room_cancel);
					if (cb != null)
					{
						cb.onOkClick();
					}
				})
				.create()
				.show();
	}

	/**
	 * An explicit type always replaces the stored one. With null, as on the delete-menu path, any
	 * recorded type is kept, and longPress is stored only when none is recorded.
	 */
	private void setRoomAction(@Nullable final BusinessAnalyticsTracker.RoomActionType type)
	{
		if (type != null)
		{
			presenter.setRoomActionType(type);
		}
		else if (presenter.getRoomActionType() == null)
		{
			presenter.setRoomActionType(BusinessAnalyticsTracker.RoomActionType.longPress);
		}
	}

	@Override
	public void onActionStateChanged(final RecyclerView.ViewHolder viewHolder, final int actionState)
	{
		// Only the switch into the swipe state is reported to the presenter; drag and idle states
		// are ignored.
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
		{
			presenter.handleItemSwipe();
		}
	}

	public void destroyActionModeIfCan()
	{
		// Delegates to the helper, so it requires onActivityCreated to have run.
		actionModeHelper.destroyActionModeIfCan();
	}

	@Override
	public void onUndoConfirmed(final int action, final List<Integer> positions)
	{
		// Only action value 1 is handled. Each visible row slides back, then the adapter restores
		// the removed items and, when they had been selected, the selection and action mode are
		// restored too.
		if (action == 1)
		{
			// Reverting back the status of the swiped item
			for (final Integer position : positions)
			{
				// findViewHolderForLayoutPosition returns null for rows that are not laid out, and
				// instanceof rejects null, so off-screen positions are skipped.
				final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
				if (viewHolder instanceof ItemTouchHelperCallback.ViewHolderCallback)
				{
					final ItemTouchHelperCallback.ViewHolderCallback vhCallback = (ItemTouchHelperCallback.ViewHolderCallback) viewHolder;
					final View front = vhCallback.getFrontView();
					// Animates translationX from the current offset to 0; for example, a front
					// view left at 420 slides back to 0.
					final Animator anim = ObjectAnimator.ofFloat(front, View.TRANSLATION_X, front.getTranslationX(), 0);
					anim.addListener(new ViewHolderAnimatorListener(front, position));
					anim.start();
				}
			}
			// Items are restored as soon as the animations start, not when they end.
			roomsAdapter.restoreDeletedItems();

			if (roomsAdapter.isRestoreWithSelection())
			{
				actionModeHelper.restoreSelection((AppCompatActivity) getActivity());
			}
		}
	}

	@Override
	public void onDeleteConfirmed(final int action, final List<Integer> positions)
	{
		// Removal is left to the adapter, using exactly the positions that were confirmed.
		roomsAdapter.removeItems(positions);
	}

	private void setupRateUsButton()
	{
		// A presenter flag decides both the icon's visibility and its click wiring; GONE also
		// removes the icon from the layout.
		if (presenter.isRateUsToolbarButtonEnabled())
		{
			rateUsIconView.setVisibility(View.VISIBLE);
			rateUsIconView.setOnClickListener(v -> presenter.handleClickRateUs());
		}
		else
		{
			rateUsIconView.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.instagramIcon)
	void onInstagramClick()
	{
	}

	private void setupInstagramButton()
	{
		// The cast needs the nested getConfig() call to return an InstagramConfig; otherwise a
		// ClassCastException is thrown.
		final InstagramConfig instagramConfig = (InstagramConfig) presenter.getConfig().getInstagramConfig().getConfig();

		// When enabled, this listener replaces the one installed during binding, because a View
		// keeps a single OnClickListener; clicks then reach presenter.handleClickInstagram.
		if (instagramConfig.isEnabledInToolbar())
		{
			instagramIconView.setVisibility(View.VISIBLE);
			instagramIconView.setOnClickListener(v -> presenter.handleClickInstagram());
		}
		else
		{
			instagramIconView.setVisibility(View.GONE);
		}
	}

	private RoomsContract.Presenter createPresenter()
	{
		// Built with this fragment as its view and the activity as a MainActivity, then injected
		// through the application component before it is returned.
		final RoomsPresenter presenter = new RoomsPresenter(this, (MainActivity) getActivity());
		((VideoChatApp) getActivity().getApplication()).component().inject(presenter);
		return presenter;
	}

	private void initializeRecyclerView(final Bundle savedInstanceState)
	{
		//Instantiate our new Adapter
		roomsAdapter = new RoomsFlexibleAdapter(presenter, new RoomsFlexibleAdapter.Callback()
		{
			// Returns the larger of 300 and the animator's remove duration plus 100. A duration of
			// 120 gives max(300, 220) = 300, a duration of 250 gives 350, and with no animator the
			// result is 300.
			@Override public long getRemoveItemDelay()
			{
				final RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();

				if (itemAnimator != null)
				{
					return Math.max(300L, itemAnimator.getRemoveDuration() + 100L);
				}

				return 300L;
			}

			@Override public void onRoomDelete(final RoomParticipantBean roomParticipantBean)
			{
				presenter.handleRemoveRoom(roomParticipantBean);
			}

			@Override
			public void onEmptyRoomList(final boolean empty)
			{
				// The adapter reports when its list becomes empty or non-empty, and the empty stub
				// is shown or hidden to match.
				emptyStubContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
			}
		}, this);

		roomsAdapter
				.setAutoScrollOnExpand(true)
				.setNotifyMoveOfFilteredItems(true)
				.setNotifyChangeOfUnfilteredItems(true);

		recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(getActivity()));
		recyclerView.setAdapter(roomsAdapter);
		recyclerView.setHasFixedSize(true); //Size of RV will not change
		recyclerView.addItemDecoration(
				new FlexibleItemDecoration(getActivity()).withDivider(R.drawable.divider)
						.withDrawOver(true));

		// Enables swipes, which drive onItemSwipe and onActionStateChanged.
		roomsAdapter.setSwipeEnabled(true);

		// Mode 0 is the idle mode that onItemClick checks, so the list starts with no selection
		// active.
		initializeActionModeHelper(0);

		roomsAdapter.setEndlessScrollThreshold(1);
	}

	private void initializeActionModeHelper(final int selectionMode)
	{
		// The subclass titles the action mode by count: 1 uses action_selected_one and 3 uses
		// action_selected_many. On prepare it clears the translucent status flag and sets the
		// status bar to colorPrimary, then defers to the base behaviour.
		actionModeHelper = new ActionModeHelper(roomsAdapter, R.menu.menu_context_one, this)
		{
			// Override to customize the title
			@Override
			public void updateContextTitle(final int count)
			{
				// The title is updated only while an action mode is open.
				if (mActionMode != null)
				{
					mActionMode.setTitle(count == 1 ? getString(R.string.action_selected_one, String.valueOf(count)) : getString(R.string.action_selected_many, String.valueOf(count)));
					mActionMode.invalidate();
				}
			}

			@Override
			public boolean onPrepareActionMode(@NonNull final ActionMode mode, @NonNull final Menu menu)
			{
				final Window window = getActivity().getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
				return super.onPrepareActionMode(mode, menu);
			}
		}.withDefaultMode(selectionMode);
	}

	/**
	 * Called after a leave-dialog button; the delete-menu path uses it to close the action mode.
	 */
	private interface AlertCallback
	{
		void onOkClick();

		void onCancelClick();
	}

	/**
	 * Listens to the slide-back animation started in onUndoConfirmed for one row's front view.
	 */
	private class ViewHolderAnimatorListener implements Animator.AnimatorListener
	{
		private final View view;
		private final int  position;

		public ViewHolderAnimatorListener(final View view, final int position)
		{
			this.view = view;
			this.position = position;
		}

		@Override
		public void onAnimationCancel(final Animator animation)
		{
			// A cancelled animation still leaves the view at zero offset.
			view.setTranslationX(0f);
		}

		@Override
		public void onAnimationEnd(final Animator animation)
		{
			// Reattach the touch helper to reset its swipe state
			roomsAdapter.getItemTouchHelper().attachToRecyclerView(null);
			roomsAdapter.getItemTouchHelper().attachToRecyclerView(recyclerView);
		}

		@Override
		public void onAnimationRepeat(final Animator animation)
		{
		}

		@Override
		public void onAnimationStart(final Animator animation)
		{
		}
	}
}
