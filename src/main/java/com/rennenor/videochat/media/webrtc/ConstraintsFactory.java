/*
 * Converts the app's conference model into org.webrtc objects. Media constraint sections become
 * MediaConstraints, and peer-connection settings plus ICE servers become an RTCConfiguration. Each
 * public method is static and builds a new object on each call. Policy settings arrive as strings
 * and are turned into WebRTC enum constants one at a time, each in its own try block, so one bad
 * value does not stop the others from being applied.
 */
package com.rennenor.videochat.media.webrtc;

import com.ralvilin.android.util.LogUtils;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.IceServer;
import com.ralvilin.videchat.model.conference.MediaConstraint;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.PeerConnectionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnection.BundlePolicy;
import org.webrtc.PeerConnection.RTCConfiguration;

import static com.ralvilin.android.util.LogUtils.LOGE;

public class ConstraintsFactory {

    private static final String TAG = LogUtils.makeLogTag(ConstraintsFactory.class);


    public static MediaConstraints createPcConstraints(Constraints constraints) {
        return transformApiConstrains(constraints.getPc());
    }

    public static MediaConstraints createAudioConstraints(Constraints constraints) {
        return transformApiConstrains(constraints.getAudio());
    }

    public static MediaConstraints createVideoConstraints(Constraints constraints) {
        return transformApiConstrains(constraints.getVideo());
    }

    /**
     * A null section yields a MediaConstraints with no mandatory or optional pairs, so callers
     * still get a usable object.
     */
    private static MediaConstraints transformApiConstrains(MediaConstraint constraint) {
        MediaConstraints ret = new MediaConstraints();
        if (constraint != null) {
            transform(ret.mandatory, constraint.getMandatory());
            transform(ret.optional, constraint.getOptional());
        }
        return ret;
    }

    /**
     * Each map entry becomes one key-value pair, appended in the map's iteration order; a null map
     * adds nothing.
     */
    private static void transform(List<MediaConstraints.KeyValuePair> list, Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                list.add(new MediaConstraints.KeyValuePair(stringStringEntry.getKey(), stringStringEntry.getValue()));
            }
        }
    }


    /**
     * Both keys are always written as mandatory entries holding the string true or false, so
     * hasVideo false gives OfferToReceiveVideo=false instead of leaving the key out.
     */
    public static MediaConstraints createSdpConstraints(boolean hasAudio, boolean hasVideo) {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", Boolean.toString(hasAudio)));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(hasVideo)));
        return constraints;
    }

    /**
     * Reads the policy settings from constraints and the ICE server list from offer; both
     * arguments are dereferenced at once, so neither may be null.
     */
    public static RTCConfiguration createPcConfig(Constraints constraints, Offer offer) {
        PeerConnectionConfig pcConfig = constraints.getPcConfig();
        List<PeerConnection.IceServer> serverList = new ArrayList<>();
        // Servers are added to serverList only after it is handed to the constructor, so they
        // reach rtcConfig through that shared list object.
        RTCConfiguration rtcConfig = new RTCConfiguration(serverList);
        // ICE servers from the offer take precedence over the configured ones
        List<IceServer> iceServers = offer.getIceServers();
        if (pcConfig != null) {
            // An offer that carries a list wins even when that list is empty; the configured list
            // is used only when the offer has none. Without pcConfig, only the offer's servers are
            // used and every policy keeps the RTCConfiguration default.
            if (iceServers == null) {
                iceServers = pcConfig.getIceServers();
            }
            setBundlePolicy(rtcConfig, pcConfig.getBundlePolicy());
            setCandidateNetworkPolicy(rtcConfig, pcConfig.getCandidateNetworkPolicy());
            setContinualGatheringPolicy(rtcConfig, pcConfig.getContinualGatheringPolicy());
            setIceTransportsType(rtcConfig, pcConfig.getIceTransportsType());
            setKeyType(rtcConfig, pcConfig.getKeyType());
            setRtcpMuxPolicy(rtcConfig, pcConfig.getRtcpMuxPolicy());
            setTcpCandidatePolicy(rtcConfig, pcConfig.getTcpCandidatePolicy());
        }
        // When neither source provides a list, the configuration has no ICE servers.
        if (iceServers != null) {
            addIceServers(serverList, iceServers);
        }
        return rtcConfig;
    }

    /**
     * This setter and the six that follow share one rule. A null value leaves the field as it was.
     * A string that is not the exact, case-sensitive name of an enum constant makes valueOf throw
     * IllegalArgumentException, which is logged while the field stays unchanged.
     */
    private static void setTcpCandidatePolicy(RTCConfiguration configuration, String value) {
        try {
            if (value != null) {
                configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setRtcpMuxPolicy(RTCConfiguration configuration, String value) {
        try {
            if (value != null) {
                configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setKeyType(RTCConfiguration configuration, String value) {
        try {
            if (value != null) {
                configuration.keyType = PeerConnection.KeyType.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setIceTransportsType(RTCConfiguration configuration, String value) {
        try {
            if (value != null) {
                configuration.iceTransportsType = PeerConnection.IceTransportsType.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setContinualGatheringPolicy(RTCConfiguration configuration, String value) {
        try {
            if (value != null) {
                configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setCandidateNetworkPolicy(RTCConfiguration rtcConfig, String value) {
        try {
            if (value != null) {
                rtcConfig.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void setBundlePolicy(RTCConfiguration rtcConfig, String value) {
        try {
            if (value != null) {
                rtcConfig.bundlePolicy = BundlePolicy.valueOf(value);
            }
        }
        catch (Exception ex) {
            LOGE(TAG, "Error set peer connection configuration", ex);
        }
    }

    private static void addIceServers(List<PeerConnection.IceServer> serverList, List<IceServer> iceServers) {
        for (IceServer iceServer : iceServers) {
            addIceServer(serverList, iceServer);
        }
    }

    /**
     * Each URL becomes its own IceServer that shares the entry's username and credential; for
     * example, an entry with two URLs adds two servers with identical credentials.
     */
    private static void addIceServer(List<PeerConnection.IceServer> serverList, IceServer iceServer) {
        List<String> urls = iceServer.getUrls();
        String username = iceServer.getUserName();
        String pass = iceServer.getCredential();
        for (String url : urls) {
            serverList.add(new PeerConnection.IceServer(url, username, pass));
        }
    }
}
