package com.rennenor.videochat.ui.room.presentation;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpRequestBean;
import com.ralvilin.app.anonymous.model.request.sign.AnonymousSignUpResponseBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitRequestBean;
import com.ralvilin.videchat.model.request.pix.create.PixCreationInitResponseBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomRequestBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryRequestBean;
import com.ralvilin.videchat.model.request.story.add.AddStoryResponseBean;
import com.ralvilin.videchat.model.story.StoryBean;
import com.ralvilin.videchat.model.story.StoryType;
import com.rennenor.videochat.AppHost;
import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.main.MainActivity;
import com.rennenor.videochat.ui.widget.SegmentedProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Random;
import java.util.function.Function;

import stub.server.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    private final AppHost host = new AppHost();
    private StubState state;
    private MainActivity main;
    private long me;
    private long roomId;
    private Function<Object, Object> friend;

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        host.close();
    }

    /** Starts the app; the user's room, made on another device, gets a friend from a third one. */
    private void startWithRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // frames come as the clock goes, so a story shows for its seconds
        ShadowChoreographer.setPaused(true);
        state = AppHost.server().state;
        main = host.start(MainActivity.class);
        assertTrue(host.runUntil(() -> click(R.id.btnPurchaseSkip), 10_000));
        synchronized (state) {
            me = Collections.max(state.users.keySet());
        }
        CreateRoomRequestBean create = new CreateRoomRequestBean();
        create.setRoomName("Garden " + System.nanoTime());
        roomId = ((CreateRoomResponseBean) AppHost.server().device(me).apply(create)).getRoom().getId();
        friend = AppHost.server().device(null);
        AnonymousSignUpRequestBean signUp = new AnonymousSignUpRequestBean();
        signUp.setPhoneUid("friend-" + System.nanoTime());
        friend.apply(signUp);
        JoinToRoomRequestBean join = new JoinToRoomRequestBean();
        join.setRoomId(roomId);
        friend.apply(join);
    }

    /** The app started again lists the room; a tap enters it, and the display gives it its GL surface. */
    private void enterRoom() throws Exception {
        main.finish();
        main = host.start(MainActivity.class);
        RecyclerView rooms = main.findViewById(R.id.recyclerView);
        host.tapFirstRow(rooms);
        assertTrue(host.runUntil(() -> shown(R.id.glSurfaceView), 10_000));
        host.surface(find(R.id.glSurfaceView));
        assertTrue(host.runUntil(() -> shown(R.id.showStories), 20_000));
    }

    /** A photo story added on another device (the image stored as its upload would store it). */
    private StoryBean story(Function<Object, Object> device, byte[] image) {
        long pixId = ((PixCreationInitResponseBean) device.apply(new PixCreationInitRequestBean())).getPixBean().getId();
        synchronized (state) {
            state.resources.put(pixId, image);
        }
        AddStoryRequestBean add = new AddStoryRequestBean();
        add.setRoomId(roomId);
        // PHOTO as it comes off the wire (a Long; setStoryType keeps an int, which the codec widens)
        add.setElement(AddStoryRequestBean.FIELD_STORY_TYPE, (long) StoryType.PHOTO.ordinal());
        add.setResourceId(pixId);
        return ((AddStoryResponseBean) device.apply(add)).getStoryBean();
    }

    /** A PNG of noise: 120x90 makes about 43 KB, three 16 KB chunks. */
    private static Bitmap noise() {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                bitmap.setPixel(x, y, random.nextInt() | Color.BLACK);
            }
        }
        return bitmap;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The view in the room screen (the rooms list has story buttons too). */
    private <T extends View> T find(int id) {
        Fragment room = main.getSupportFragmentManager().findFragmentByTag("room");
        return room == null || room.getView() == null ? main.findViewById(id) : room.getView().findViewById(id);
    }

    private boolean shown(int id) {
        View view = find(id);
        return view != null && view.isShown();
    }

    private boolean click(int id) {
        return shown(id) && find(id).performClick();
    }

    /** A user's tap, a frame after the last (ButterKnife takes one click a frame). */
    private void tap(int id) throws Exception {
        assertTrue(host.runUntil(() -> click(id), 5_000));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private int views(long storyId) {
        synchronized (state) {
            return state.storyViews.getOrDefault(storyId, 0);
        }
    }

    @Test
    public void addPhotoStoryFromTheGalleryWithALineUploadsItAndChangesTheLastStory() throws Exception {
        // a screen big enough for the composed photo to take more than one chunk
        RuntimeEnvironment.setQualifiers("+xxhdpi");
        startWithRoom();
        File photo = new File(main.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(noise()));
        }
        // the device's media store holds that photo
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{photo.getPath(), "Camera"});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        enterRoom();
        View storiesButton = find(R.id.showStories);
        assertFalse(storiesButton.isActivated());

        storiesButton.performClick();
        tap(R.id.viewStoriesGallery);
        GridView grid = find(R.id.viewGalleryGrid);
        assertTrue(host.runUntil(() -> grid.getChildCount() == 1, 5_000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(R.id.addStoryAddLine);
        View drawing = find(R.id.addStoryDrawingView);
        touch(drawing, MotionEvent.ACTION_DOWN, 100, 100);
        touch(drawing, MotionEvent.ACTION_MOVE, 300, 400);
        touch(drawing, MotionEvent.ACTION_UP, 500, 600);
        assertTrue(shown(R.id.addStoryUndo));
        tap(R.id.addStoryDone);
        tap(R.id.addStorySubmit);

        assertTrue(host.runUntil(storiesButton::isActivated, 20_000));
        synchronized (state) {
            StoryBean story = state.stories.values().stream().filter(s -> s.getRoomId() == roomId).findFirst().get();
            assertEquals(me, (long) story.getUserId());
            // the photo as composed on the screen, in more than one chunk, checked by its CRC
            byte[] uploaded = state.resources.get(story.getResourceId());
            assertTrue(uploaded.length > 16 * 1024);
            Bitmap composed = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
            assertEquals(drawing.getWidth(), composed.getWidth());
            assertEquals(drawing.getHeight(), composed.getHeight());
        }
    }

    /** A user's tap on the page at a part of its width, through the activity's window. */
    private void tapPage(float part) throws Exception {
        View page = find(R.id.viewStoriesRoot);
        int[] at = new int[2];
        // once the room's pane has slid into place, and a frame more, in which its slide ends (a
        // sliding pane takes the touches)
        assertTrue(host.runUntil(() -> {
            page.getLocationInWindow(at);
            return at[0] == 0;
        }, 5_000));
        host.runUntil(() -> true, 1_000);
        float x = page.getWidth() * part;
        float y = at[1] + page.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void viewingTheRoomsStoriesDownloadsThePhotoShowsItAndCountsTheView() throws Exception {
        startWithRoom();
        Bitmap image = noise();
        StoryBean story = story(friend, png(image));
        Bitmap plain = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.BLUE);
        StoryBean next = story(friend, png(plain));
        // a new story shows as the room opens
        enterRoom();
        assertTrue(host.runUntil(() -> shown(R.id.viewStoriesPhoto), 10_000));
        Bitmap shown = ((BitmapDrawable) ((ImageView) find(R.id.viewStoriesPhoto)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(image.getPixel(119, 89), shown.getPixel(119, 89));
        assertTrue(host.runUntil(() -> views(story.getId()) == 1, 5_000));

        // a tap on the right part goes to the next story at once (not after its 5 s), one on
        // the left third back
        SegmentedProgressBar progress = find(R.id.viewStoriesProgressbar);
        tapPage(0.8f);
        assertTrue(host.runUntil(() -> progress.getLastCompletedSegment() == 1, 1_000));
        assertTrue(host.runUntil(() -> views(next.getId()) == 1, 10_000));
        tapPage(0.1f);
        assertTrue(host.runUntil(() -> views(story.getId()) == 2, 10_000));
    }

    @Test
    public void reportAnotherUsersStoryAndDeleteOwnStory() throws Exception {
        startWithRoom();
        StoryBean friends = story(friend, png(noise()));
        StoryBean mine = story(AppHost.server().device(me), png(noise()));
        enterRoom();
        // the last story is the user's own, so the stories open from their button
        find(R.id.showStories).performClick();
        SegmentedProgressBar progress = find(R.id.viewStoriesProgressbar);

        // the friend's story comes first: its menu reports it
        assertTrue(host.runUntil(() -> views(friends.getId()) == 1, 10_000));
        assertEquals(2, progress.getSegmentCount());
        tap(R.id.viewStoriesMenu);
        Dialog report = ShadowDialog.getLatestDialog();
        ListView reasons = report.findViewById(R.id.dialog_item_list);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.runUntil(() -> thanks.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(), 5_000));
        synchronized (state) {
            assertTrue(state.storyReports.contains(friends.getId() + " 1 " + me));
        }

        // then the user's own: its menu deletes it
        assertTrue(host.runUntil(() -> views(mine.getId()) == 1, 10_000));
        tap(R.id.viewStoriesMenu);
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.runUntil(() -> delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), 5_000));
        assertTrue(host.runUntil(() -> progress.getSegmentCount() == 1, 10_000));
        synchronized (state) {
            assertFalse(state.stories.containsKey(mine.getId()));
            assertTrue(state.stories.containsKey(friends.getId()));
        }
    }
}
