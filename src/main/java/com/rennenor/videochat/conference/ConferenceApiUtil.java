/*
 * Converts conference action beans between JSON text and typed model objects using Gson with
 * default settings. parseAction reads the action type name, maps it to an enum and picks the model
 * class to deserialize the JSON into. createActionRequest does the reverse, serializing a model
 * object and wrapping it in a request bean whose type is the enum name. The two directions agree
 * because the type is written with name() and read with valueOf().
 */
package com.rennenor.videochat.conference;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvilin.videchat.model.conference.Answer;
import com.ralvilin.videchat.model.conference.Bitrate;
import com.ralvilin.videchat.model.conference.Candidates;
import com.ralvilin.videchat.model.conference.CaptureConstraint;
import com.ralvilin.videchat.model.conference.ConferenceAPI;
import com.ralvilin.videchat.model.conference.Constraints;
import com.ralvilin.videchat.model.conference.Exit;
import com.ralvilin.videchat.model.conference.Initialization;
import com.ralvilin.videchat.model.conference.Offer;
import com.ralvilin.videchat.model.conference.Participants;
import com.ralvilin.videchat.model.conference.Ping;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionBean;
import com.ralvilin.videchat.model.request.conference.protocol.ConferenceActionRequestBean;

public class ConferenceApiUtil {

    public static Object parseAction(ConferenceActionBean action) {
        // The JSON is read before the type is validated, but it is only used once a known type is
        // found.
        String json = action.getConferenceActionJSON();
        ConferenceAPI.Action actionType;
        try {
            // valueOf throws for an unknown or null name, and the method then returns null instead
            // of propagating.
            actionType = ConferenceAPI.Action.valueOf(action.getActionType());
        } catch (Exception e) {
            return null;
        }
        Object resultObject;
        // A new Gson is created on every call.
        Gson gson = new GsonBuilder().create();
        switch (actionType) {
            case initialization: {
                resultObject = gson.fromJson(json, Initialization.class);
                break;
            }
            case offer: {
                resultObject = gson.fromJson(json, Offer.class);
                break;
            }
            case answer: {
                resultObject = gson.fromJson(json, Answer.class);
                break;
            }
            // Both candidate actions share one payload class, so callers must keep the action type
            // to tell adding from removing.
            case addCandidates:
            case removeCandidates: {
                resultObject = gson.fromJson(json, Candidates.class);
                break;
            }
            // Update and sync share one payload class, so the action type is again the only
            // distinction.
            case updateParticipants:
            case syncParticipants: {
                resultObject = gson.fromJson(json, Participants.class);
                break;
            }
            case changeBitrate: {
                resultObject = gson.fromJson(json, Bitrate.class);
                break;
            }
            case changeCapture: {
                resultObject = gson.fromJson(json, CaptureConstraint.class);
                break;
            }
            case changeConstraints: {
                resultObject = gson.fromJson(json, Constraints.class);
                break;
            }
            case ping: {
                resultObject = gson.fromJson(json, Ping.class);
                break;
            }
            case exit: {
                resultObject = gson.fromJson(json, Exit.class);
                break;
            }
            // Returns a non-null placeholder and ignores the JSON. Callers can tell this case from
            // an unrecognized type, which returns null.
            case disconnected: {
                resultObject = new Object();
                break;
            }
            // Reached only for enum constants not listed above; it returns null, the same as an
            // unparsable type name.
            default: {
                resultObject = null;
                break;
            }
        }
        return resultObject;
    }

    public static ConferenceActionRequestBean createActionRequest(String conferenceId, ConferenceAPI.Action action, Object resultObject) {
        ConferenceActionBean bean = new ConferenceActionBean();
        bean.setConferenceId(conferenceId);
        // Stores the enum constant name, the exact form parseAction passes to valueOf.
        bean.setActionType(action.name());
        // With a null payload the JSON field is left unset rather than set to the string "null".
        if (resultObject != null) {
            bean.setConferenceActionJSON(serializeToJson(resultObject));
        }
        ConferenceActionRequestBean request = new ConferenceActionRequestBean();
        request.setConferenceAction(bean);
        return request;
    }

    /**
     * Uses Gson's defaults, so null fields are omitted from the output.
     */
    public static String serializeToJson(Object object) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(object);
    }
}
