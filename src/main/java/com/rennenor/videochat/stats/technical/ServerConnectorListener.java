/*
 * Maps network connector callbacks to four analytics event families: connector state, state
 * errors, data traffic and data errors, each tagged with the connector's type name. State changes
 * time the span from Connecting to Connected through the connectingTime field, which persists
 * across callbacks, while response callbacks time from their sentTime. Data events identify
 * commands by splitting the 64-bit command id into module, number and version. The overloaded
 * helpers chain: the Command variant extracts the id, the Long variant adds the commandId
 * attribute, and the base variant sets the event name and connector.
 */
package com.rennenor.videochat.stats.technical;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;
import com.rennenor.videochat.config.VideoChatInformation;

import java.io.IOException;

public class ServerConnectorListener extends TechnicalRegistrarImpl implements IConnectorListener
{
    /**
     * Start of the pending connection attempt in milliseconds, or null when none is pending. A
     * second Connecting before Connected overwrites it, so the duration covers only the latest
     * attempt.
     */
    private Long connectingTime;

    public ServerConnectorListener(EventBuilderFactory eventBuilderFactory, VideoChatInformation information)
    {
        super(eventBuilderFactory, information);
    }

    @Override
    public void stateConnectorChanged(IConnector connector, IConnector.State state)
    {
        // The stamp is taken before the event is built, so the Connecting event itself carries no
        // duration.
        if (state == IConnector.State.Connecting)
            connectingTime = System.currentTimeMillis();
        EventBuilder builder = createStateStatsEvent("stateConnectorChanged", connector).setAttr("state", state.name());
        // A Connected state with no stamp records no duration. For example, Connecting at 1000 and
        // Connected at 1400 records 400; a negative difference is clamped to 0.
        if (state == IConnector.State.Connected && connectingTime != null)
        {
            builder.setAttr("duration", Math.max(0L, System.currentTimeMillis() - connectingTime));
            // Clearing the stamp stops a repeated Connected without a new Connecting from
            // reporting a stale duration.
            connectingTime = null;
        }
        builder.register();
    }

    @Override
    public void setServerEndpoints(IConnector connector, ISocketAddress[] socketAddresses)
    {
        createStateStatsEvent("setServerEndpoints", connector).register();
    }

    @Override
    public void errorConnection(IConnector connector, IOException e)
    {
        createStateStatsErrorEvent("errorConnection", connector, e.getClass().getSimpleName()).register();
    }

    @Override
    public void errorListener(IConnector connector, Long commandId, Throwable error)
    {
        // A null commandId formats as "unknown".
        createDataStatsErrorEvent("errorListener", connector, error.getClass().getSimpleName(), commandId).register();
    }

    @Override
    public void errorInternal(IConnector connector, Throwable error)
    {
        createStateStatsErrorEvent("errorInternal", connector, error.getClass().getSimpleName()).register();
    }

    @Override
    public void closed(IConnector connector)
    {
        createStateStatsEvent("closed", connector).register();
    }

    @Override
    public void receiveRequest(IConnector connector, Command command)
    {
        createDataStatsEvent2("receiveRequest", connector, command).register();
    }

    @Override
    public void receivedResponse(IConnector connector, long sentTime, Command command)
    {
        // sentTime is taken as the request start time in milliseconds, and the
        // elapsed time is clamped at 0.
        createDataStatsEvent2("receivedResponse", connector, command)
                .setAttr("duration", Math.max(System.currentTimeMillis() - sentTime, 0L))
                .register();
    }

    @Override
    public void receivedResponseError(IConnector connector, long sentTime, Long requestId, Long commandId, Object error)
    {
        // Only the command id is recorded; sentTime, requestId and the error object are not.
        createDataStatsErrorEvent("receivedResponseError", connector, "responseError", commandId)
                .setAttr("failure", "responseError")
                .register();
    }

    @Override
    public void detectedResponseTimeout(IConnector connector, long sentTime, Long requestId, Long commandId)
    {
        createDataStatsErrorEvent("detectedResponseTimeout", connector, "timeout", commandId).register();
    }

    @Override
    public void receivedPhantomResponse(IConnector connector, Command command)
    {
        // This uses the Command overload, so the id is read from the command rather than passed
        // in.
        createDataStatsErrorEvent("receivedPhantomResponse", connector, "phantom", command).register();
    }

    @Override
    public void receivedPhantomResponseError(IConnector connector, Long requestId, Long commandId, Object error)
    {
        createDataStatsErrorEvent("receivedPhantomResponseError", connector, "phantomError", commandId).register();
    }

    @Override
    public void sentCommand(IConnector connector, Command command)
    {
        // Commands whose id is 0 produce no sentCommand event.
        if (command.getCommandId() != 0)
            createDataStatsEvent2("sentCommand", connector, command).register();
    }

    private EventBuilder createStateStatsEvent(String action, IConnector connector)
    {
        return createStatsEvent("AndroidConnectorState", action)
                .setAttr("connector", connector.getType().name());
    }

    private EventBuilder createStateStatsErrorEvent(String action, IConnector connector, String error)
    {
        return createStatsEvent("AndroidConnectorStateError", action)
                .setAttr("failure", error)
                .setAttr("connector", connector.getType().name());
    }

    /**
     * Base data builder; callers add the commandId attribute through the overloads below.
     */
    private EventBuilder createDataStatsEvent2(String action, IConnector connector)
    {
        return createStatsEvent("AndroidConnectorData", action)
                .setAttr("connector", connector.getType().name());
    }

    private EventBuilder createDataStatsEvent2(String action, IConnector connector, Long commandId)
    {
        return createDataStatsEvent2(action, connector).setAttr("commandId", commandId2String(commandId));
    }

    private EventBuilder createDataStatsEvent2(String action, IConnector connector, Command command)
    {
        return createDataStatsEvent2(action, connector, command.getCommandId());
    }

    /**
     * Same layout as the base data builder with a failure label added; callers add commandId.
     */
    private EventBuilder createDataStatsErrorEvent(String action, IConnector connector, String error)
    {
        return createStatsEvent("AndroidConnectorDataError", action)
                .setAttr("connector", connector.getType().name())
                .setAttr("failure", error);
    }

    private EventBuilder createDataStatsErrorEvent(String action, IConnector connector, String error, Long commandId)
    {
        return createDataStatsErrorEvent(action, connector, error).setAttr("commandId", commandId2String(commandId));
    }

    private EventBuilder createDataStatsErrorEvent(String action, IConnector connector, String error, Command command)
    {
        return createDataStatsErrorEvent(action, connector, error, command.getCommandId());
    }

    // Formats a command id as "module:number:version"
    private String commandId2String(Long id)
    {
        if (id == null)
            return "unknown";
        // For example, an id of (3L << 32) | (2L << 16) | 1 formats as "3:2:1".
        return getModuleFromCommandId(id) + ":" + getNumInModuleFromCommandId(id) + ":" + getVersionFromCommandId(id);
    }

    private String getModuleFromCommandId(long commandId)
    {
        // Arithmetic shift with no mask, so all upper 32 bits form the module and a negative id
        // gives a negative module; -1 formats as "-1:65535:65535".
        return String.valueOf(commandId >> 32);
    }

    private String getNumInModuleFromCommandId(long commandId)
    {
        // Bits 16 to 31, always in the range 0 to 65535.
        return String.valueOf((commandId >> 16) & 0x0FFFFL);
    }

    private String getVersionFromCommandId(long commandId)
    {
        // The low 16 bits, in the range 0 to 65535.
        return String.valueOf(commandId & 0x0FFFFL);
    }
}
