// Stand-in for the WebRTC Android SDK (org.webrtc): its native engine cannot load on this JVM.
// A peer connection that answers a remote offer and gathers one
// loopback host candidate; no media flows.
package org.webrtc;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike WebRTC's class, which runs on a native signaling thread and calls back asynchronously,
 * this stub runs each call and its observer callbacks on the caller's thread and sends no media.
 * It never reports ICE connection, peer connection, stream or track events; only signaling and
 * gathering changes and candidates reach the observer.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum KeyType { RSA, ECDSA }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum CandidateNetworkPolicy { ALL, LOW_COST }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;
        public KeyType keyType = KeyType.ECDSA;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * In WebRTC several of these methods have default bodies; here none do, so an implementer must
     * define every one.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onStandardizedIceConnectionChange(IceConnectionState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onSelectedCandidatePairChanged(CandidatePairChangeEvent event);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        void onTrack(RtpTransceiver transceiver);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ICE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";

    private final RTCConfiguration config;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final Map<MediaStreamTrack, Long> ssrcs = new HashMap<>();
    private final String iceUfrag = randomIceString(4);
    private final String icePwd = randomIceString(24);
    private final String cname = randomIceString(16);
    /**
     * Made from random bytes, not from any DTLS certificate, unlike WebRTC, which takes the
     * fingerprint of its certificate.
     */
    private final String fingerprint;
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
        byte[] digest = new byte[32];
        RANDOM.nextBytes(digest);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        fingerprint = hex.toString();
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Unlike WebRTC, no state check is made: any description succeeds, an offer moving to
     * HAVE_REMOTE_OFFER and any other type to STABLE.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        changeSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildAnswer(remoteDescription.description)));
    }

    /**
     * An OFFER is accepted in any state. Gathering runs here, synchronously, after onSetSuccess
     * and only on the first call, since it leaves the state COMPLETE; WebRTC gathers on its own
     * thread from real network interfaces.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.type == SessionDescription.Type.ANSWER && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
            return;
        }
        localDescription = sdp;
        changeSignalingState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        if (gatheringState == IceGatheringState.NEW) {
            gatherCandidates(sdp.description);
        }
    }

    /** No media engine runs, so there are no stats to report. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        statsObserver.onComplete(new StatsReport[0]);
        return true;
    }

    /**
     * WebRTC closes and frees the connection here; this stub only forgets the local streams,
     * reports no CLOSED state, and later calls still work.
     */
    public void dispose() {
        localStreams.clear();
    }

    private void changeSignalingState(SignalingState state) {
        if (state != signalingState) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    /**
     * One host candidate on the loopback address for each m-line, or only for the first when the
     * m-lines are bundled. Policies other than ALL allow no host candidate, and no relay exists.
     */
    private void gatherCandidates(String description) {
        gatheringState = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(gatheringState);
        if (config.iceTransportsType == IceTransportsType.ALL) {
            String address = InetAddress.getLoopbackAddress().getHostAddress();
            boolean bundled = description.contains("a=group:BUNDLE");
            List<List<String>> sections = sections(description);
            List<String> mids = new ArrayList<>();
            for (List<String> section : sections.subList(1, sections.size())) {
                mids.add(attribute(section, "a=mid:"));
            }
            for (int i = 0; i < (bundled ? Math.min(1, mids.size()) : mids.size()); i++) {
                // Ports fall in 49152 to 65535, but no socket is bound to them, so the candidate
                // cannot be reached.
                int port = 49152 + RANDOM.nextInt(16384);
                observer.onIceCandidate(new IceCandidate(mids.get(i), i, "candidate:" + (i + 1) + " 1 udp 2122260223 "
                        + address + " " + port + " typ host generation 0 ufrag " + iceUfrag));
            }
        }
        gatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(gatheringState);
    }

    /**
     * The answer keeps the offer's m-lines, payloads, mids and BUNDLE group, with this side's ICE
     * credentials and fingerprint, a=setup:active, the direction the local tracks allow, and the
     * ssrc lines of the local tracks.
     */
    private String buildAnswer(String offer) {
        List<List<String>> sections = sections(offer);
        StringBuilder sb = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        for (String line : sections.get(0)) {
            if (line.startsWith("a=group:")) {
                sb.append(line).append("\r\n");
            }
        }
        sb.append("a=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            sb.append(' ').append(stream.getId());
        }
        sb.append("\r\n");
        for (List<String> section : sections.subList(1, sections.size())) {
            String[] m = section.get(0).substring(2).split(" ");
            String kind = m[0];
            sb.append("m=").append(kind).append(" 9");
            for (int i = 2; i < m.length; i++) {
                sb.append(' ').append(m[i]);
            }
            sb.append("\r\nc=IN IP4 0.0.0.0\r\n");
            if (!"application".equals(kind)) {
                sb.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
            }
            sb.append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                    .append("a=ice-pwd:").append(icePwd).append("\r\n")
                    .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
                    .append("a=setup:active\r\n");
            String offerDirection = "sendrecv";
            for (String line : section) {
                if (line.startsWith("a=mid:") || line.startsWith("a=extmap:") || line.startsWith("a=rtcp-mux")
                        || line.startsWith("a=rtpmap:") || line.startsWith("a=rtcp-fb:") || line.startsWith("a=fmtp:")
                        || line.startsWith("a=sctpmap:") || line.startsWith("a=sctp-port:")) {
                    sb.append(line).append("\r\n");
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    offerDirection = line.substring(2);
                }
            }
            if ("application".equals(kind)) {
                continue;
            }
            MediaStream stream = null;
            MediaStreamTrack track = null;
            for (MediaStream s : localStreams) {
                List<? extends MediaStreamTrack> tracks = "audio".equals(kind) ? s.audioTracks : s.videoTracks;
                if (track == null && !tracks.isEmpty()) {
                    stream = s;
                    track = tracks.get(0);
                }
            }
            boolean remoteSends = offerDirection.equals("sendrecv") || offerDirection.equals("sendonly");
            boolean localSends = track != null && (offerDirection.equals("sendrecv") || offerDirection.equals("recvonly"));
            sb.append("a=").append(localSends ? (remoteSends ? "sendrecv" : "sendonly") : (remoteSends ? "recvonly" : "inactive")).append("\r\n");
            if (localSends) {
                long ssrc = ssrcs.computeIfAbsent(track, t -> 1 + (long) RANDOM.nextInt(Integer.MAX_VALUE));
                sb.append("a=ssrc:").append(ssrc).append(" cname:").append(cname).append("\r\n")
                        .append("a=ssrc:").append(ssrc).append(" msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n")
                        .append("a=ssrc:").append(ssrc).append(" mslabel:").append(stream.getId()).append("\r\n")
                        .append("a=ssrc:").append(ssrc).append(" label:").append(track.id()).append("\r\n");
            }
        }
        return sb.toString();
    }

    /** The session part first, then one list of lines for each m-line. */
    private static List<List<String>> sections(String sdp) {
        List<List<String>> sections = new ArrayList<>();
        sections.add(new ArrayList<>());
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                sections.add(new ArrayList<>());
            }
            if (!line.isEmpty()) {
                sections.get(sections.size() - 1).add(line);
            }
        }
        return sections;
    }

    private static String attribute(List<String> section, String prefix) {
        for (String line : section) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        return null;
    }

    private static String randomIceString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ICE_CHARS.charAt(RANDOM.nextInt(ICE_CHARS.length())));
        }
        return sb.toString();
    }
}
