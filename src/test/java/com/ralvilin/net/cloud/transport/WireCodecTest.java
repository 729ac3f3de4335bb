/*
 * Encodes beans down the stacked layers and decodes them back up within one synchronous call.
 * sendPacket on the command layer reaches the loopback, which records the encrypted frame in
 * frames and hands it straight to the layer above. By the time sendPacket returns, the decoded
 * Command is therefore the last entry in received. roundTrip checks the header fields and that a
 * new object of the same class came back; the tests then compare contents and inspect the
 * decrypted frame.
 */
package com.ralvilin.net.cloud.transport;

import com.ralvilin.app.util.Bean;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.ITransportLayerListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.command.CommandType;
import com.ralvilin.net.transport.encryption.impl.RC4Cipher;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;
import com.ralvilin.videchat.model.AppVideoChatExternalizatorFactory;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomRequestBean;
import com.ralvilin.videchat.model.request.room.create.CreateRoomResponseBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.request.room.join.JoinToRoomResponseBean;
import com.ralvilin.videchat.model.room.RoomBean;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Beans through the layers ConnectorTransportFactory stacks above the frames (RC4, the cloud
 * serialization, the command layer with the app's externalizators), over a loopback that hands
 * every sent frame straight back.
 */
public class WireCodecTest {

    /**
     * The same key goes to the factory and is used again in the test to decrypt a recorded frame
     * by hand.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    // built once, as the app's Dagger module does; it binds the bean registry to VTuple
    private static final AppVideoChatExternalizatorFactory EXT = new AppVideoChatExternalizatorFactory();

    /**
     * The raw encrypted frames, in send order, as the loopback saw them.
     */
    private final List<byte[]> frames = new ArrayList<>();
    private final List<Command> received = new ArrayList<>();
    private ITransportLayer<Command> commands;

    @Before
    public void joinLayers() throws IOException {
        ConnectorTransportFactory factory = new ConnectorTransportFactory(EXT, KEY);
        ITransportLayer<byte[]> loopback = new ITransportLayer<byte[]>() {
            ITransportLayerListener<byte[]> up;
            public void connect(ITransportLayerListener<byte[]> listener) { up = listener; }
            public void disconnect() { }
            public boolean isConnected() { return true; }
            public ITransportLayer getDownLayer() { return null; }
            // Records the frame, then delivers it on the same thread, so the whole round trip ends
            // inside sendPacket and no waiting is needed.
            public void sendPacket(byte[] frame) { frames.add(frame); up.packetReceived(frame); }
        };
        // The layers are built bottom-up: encryption wraps the loopback, serialization wraps
        // encryption, and the command layer wraps serialization.
        commands = factory.createCommandLayer(null,
                factory.createSerializationLayer(factory.createEncryptionLayer(loopback)));
        commands.connect(new ITransportLayerListener<Command>() {
            public void packetReceived(Command command) { received.add(command); }
            // Any error reported while decoding fails the test at once instead of being dropped.
            public void logError(Throwable t) { throw new AssertionError(t); }
            public void disconnected() { }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T roundTrip(CommandType type, Bean bean) throws IOException {
        // The CREATE_ROOM command id is used for every bean, the join response included; only
        // whether it comes back unchanged is checked.
        long commandId = AppVideoChatCommandRequests.CREATE_ROOM.getCommandId();
        // Request id 7 must come back unchanged, as must the type and the command id.
        commands.sendPacket(new Command(type, 7L, commandId, bean));
        // Reading the last received command works only because the loopback delivers
        // synchronously.
        Command back = received.get(received.size() - 1);
        assertEquals(type, back.getType());
        assertEquals(Long.valueOf(7), back.getRequestId());
        assertEquals(Long.valueOf(commandId), back.getCommandId());
        // Getting a different instance of the same class shows that the bean really went through
        // bytes.
        assertNotSame(bean, back.getData());
        assertSame(bean.getClass(), back.getData().getClass());
        return (T) back.getData();
    }

    private static RoomBean room() {
        RoomBean room = new RoomBean();
        // This id is above Integer.MAX_VALUE (2,147,483,647), so a value cut to 32 bits would not
        // match.
        room.setId(3_000_000_001L);
        room.setCreated(1_700_000_000_000L);
        room.setStatus(1);
        // Non-ASCII text, including a character outside Latin-1, checks the string encoding.
        room.setName("Café ☕ room");
        room.setOptions(0L);
        room.setOwnerId(42L);
        room.setConferenceSize(8);
        return room;
    }

    private static ParticipantBean participant() {
        ParticipantBean participant = new ParticipantBean();
        participant.setId(9L);
        // The same room id as room(), making this participant one of that room.
        participant.setRoomId(3_000_000_001L);
        participant.setUserId(42L);
        participant.setEntered(1_700_000_000_500L);
        participant.setOptions(5L);
        return participant;
    }

    @Test
    public void requestAndResponseComeBackEqual() throws IOException {
        CreateRoomRequestBean request = new CreateRoomRequestBean();
        request.setRoomName("Café ☕ room");
        CreateRoomRequestBean requestBack = roundTrip(CommandType.ClientRequest, request);
        assertEquals(request, requestBack);
        assertEquals("Café ☕ room", requestBack.getRoomName());

        CreateRoomResponseBean response = new CreateRoomResponseBean(room(), participant(), true);
        CreateRoomResponseBean responseBack = roundTrip(CommandType.ServerResponse, response);
        assertEquals(response, responseBack);
        assertEquals(Long.valueOf(3_000_000_001L), responseBack.getRoom().getId());
        assertEquals(8, responseBack.getRoom().getConferenceSize());
        assertEquals(Boolean.TRUE, responseBack.isJoined());
    }

    @Test
    public void repeatedObjectIsSentOnceAndComesBackAsOneInstance() throws IOException {
        RoomParticipantBean roomParticipant = new RoomParticipantBean();
        roomParticipant.setRoom(room());
        roomParticipant.setParticipant(participant());
        JoinToRoomResponseBean response = new JoinToRoomResponseBean(roomParticipant);

        JoinToRoomResponseBean back = roundTrip(CommandType.ServerResponse, response);

        // Decrypts the last frame with a fresh cipher over the same key, which works because each
        // frame starts the keystream anew. ISO-8859-1 maps each byte to exactly one char, so the
        // text can be searched.
        String plain = new String(new RC4Cipher(KEY).decode(frames.get(frames.size() - 1)), StandardCharsets.ISO_8859_1);
        assertTrue(plain.contains("ec_"));
        assertTrue(plain.contains("er_"));
        // Splitting on "Caf" with limit -1 gives one more piece than there are matches, so this
        // checks that the room name is written once. The room can be reached both from the
        // response and from its RoomParticipantBean.
        assertEquals(1, plain.split("Caf", -1).length - 1);
        assertEquals(response, back);
        // Shared references come back as a single instance after decoding, not as two equal
        // copies.
        assertSame(back.getRoom(), back.getRoomParticipantBean().getRoom());
        assertSame(back.getParticipant(), back.getRoomParticipantBean().getParticipant());
    }
}
