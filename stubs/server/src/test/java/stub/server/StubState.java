// Stand-in for the app's server (stubs/server): its in-memory state. Every access runs under the
// lock of this object; ids come from one counter.
package stub.server;

import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;
import com.ralvilin.videchat.model.services.UserServiceBean;
import com.ralvilin.videchat.model.story.StoryBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public final class StubState {

    /** An auth key handed out over TLS, and the user it is bound to after sign-up. */
    static final class Key {
        final long id;
        final byte[] secret;
        Long userId;

        Key(long id, byte[] secret) {
            this.id = id;
            this.secret = secret;
        }
    }

    /** The conference of a room: its members with the audio ssrc of each (video is ssrc + 1). */
    public static final class Conference {
        final String id;
        final long sessionId;
        long updateId;
        public final Map<Long, Long> ssrcs = new LinkedHashMap<>();

        Conference(String id, long sessionId) {
            this.id = id;
            this.sessionId = sessionId;
        }
    }

    /** A chunked upload: chunks by offset until complete, then the checked bytes are stored. */
    static final class Upload {
        final long resourceId;
        final long userId;
        final TreeMap<Long, byte[]> chunks = new TreeMap<>();
        boolean complete;

        Upload(long resourceId, long userId) {
            this.resourceId = resourceId;
            this.userId = userId;
        }
    }

    final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    public final Map<Long, Key> keys = new HashMap<>();
    public final Map<Long, UserBean> users = new HashMap<>();
    public final Map<String, Long> phoneUids = new HashMap<>();
    public final Map<Long, RoomBean> rooms = new LinkedHashMap<>();
    /** room id → user id → participant */
    public final Map<Long, Map<Long, ParticipantBean>> members = new HashMap<>();
    public final Set<Long> lockedRooms = new HashSet<>();
    /** "roomId/userId" of users blocked in a room by moderation */
    public final Set<String> blocked = new HashSet<>();
    public final Map<String, Long> inviteHashes = new HashMap<>();
    /** room id → conference */
    public final Map<Long, Conference> conferences = new HashMap<>();
    public final Map<Long, StoryBean> stories = new LinkedHashMap<>();
    public final Map<Long, Integer> storyViews = new HashMap<>();
    public final List<String> storyReports = new ArrayList<>();
    /** resource (pix or avatar) id → bytes */
    public final Map<Long, byte[]> resources = new HashMap<>();
    /** hex of the upload token → upload */
    public final Map<String, Upload> uploads = new HashMap<>();
    public final Map<Long, List<NotificationBean>> notifications = new HashMap<>();
    public final Map<Long, String> deviceTokens = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();
    /** "userId sku" of every purchase registration, each refused */
    public final List<String> purchases = new ArrayList<>();
    /** user id → the services the user holds: nothing here grants one, only test code puts one in */
    public final Map<Long, List<UserServiceBean>> services = new HashMap<>();
    /** stubs/server/data/stub-server.properties: pushed configuration and strings, conference settings */
    final Properties data = new Properties();

    StubState() {
        try (InputStreamReader in = new InputStreamReader(
                StubState.class.getResourceAsStream("/stub-server.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("stub-server.properties is not on the class path", e);
        }
    }

    synchronized long nextId() {
        return ++lastId;
    }

    synchronized Key newKey() {
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        Key key = new Key(nextId(), secret);
        keys.put(key.id, key);
        return key;
    }

    Map<Long, ParticipantBean> members(long roomId) {
        return members.computeIfAbsent(roomId, id -> new LinkedHashMap<>());
    }

    /** The newest story of the room created after {@code since}, or null. */
    StoryBean lastStory(long roomId, long since) {
        StoryBean last = null;
        for (StoryBean story : stories.values()) {
            if (story.getRoomId() == roomId && story.getCreated() > since) {
                last = story;
            }
        }
        return last;
    }
}
