/*
 * Maps Command objects to and from CloudObj tuples for the layer below. sendPacket packs type,
 * request id, command id and payload into a four-element tuple; packetReceived reads the same four
 * positions back in that order and passes the rebuilt Command up. System commands carry their
 * payload as raw bytes, while every other type goes through converters made by the supplied
 * factory.
 */
package com.ralvilin.net.cloud.transport;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.CloudObjConverterFactory;
import com.ralvilin.net.transport.AMiddleLayer;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.command.CommandType;

import java.io.IOException;

public class CommandCloudLayer extends AMiddleLayer<Command, CloudObj>
{
	private final CloudObjConverterFactory extConverterFactory;

	public CommandCloudLayer(ITransportLayer<CloudObj> downLayer,
			CloudObjConverterFactory extConverterFactory)
	{
		super(downLayer);

		this.extConverterFactory = extConverterFactory;
	}

	/*
	 * AMiddleLayer
	 */

	@Override
	public void sendPacket(Command pkg) throws IOException
	{
		CloudObjTuple tuple = new CloudObjTuple(
				new CloudObjLong(pkg.getType().serialize())
				, new CloudObjLong(pkg.getRequestId())
				, new CloudObjLong(pkg.getCommandId())
				, serializeCommandData(pkg)
		);

		downLayer.sendPacket(tuple);
	}

	@Override
	public void packetReceived(CloudObj obj)
	{
		CloudObjTuple tuple = (CloudObjTuple)obj;

		// Positions 1 to 4 follow the order in which sendPacket builds the tuple; a non-tuple or a
		// wrongly typed element fails with ClassCastException.
		Long type = ((CloudObjLong)tuple.element(1)).getValue();
		Long requestId = ((CloudObjLong)tuple.element(2)).getValue();
		Long commandId = ((CloudObjLong)tuple.element(3)).getValue();

		CommandType commandType = CommandType.deSerialize(type);

		Object commandData = deserializeCommandData(commandType, tuple.element(4));

		Command command = new Command(commandType, requestId, commandId, commandData);

		upListener.packetReceived(command);
	}

	private CloudObj serializeCommandData(Command pkg) throws IOException
	{
		if (pkg.getType() == CommandType.System)
		{
			// A System payload must be a byte[], or the cast fails.
			return new CloudObjBinary((byte[]) pkg.getData());
		}
		else
		{
			try
			{
				return extConverterFactory.createToConverter().toCloudObj(null, pkg.getData());
			}
			catch (CloudDecodeException e)
			{
				// Wrapped so the failure fits the IOException that sendPacket declares.
				throw new IOException(e);
			}
		}
	}

	private Object deserializeCommandData(CommandType commandType, CloudObj commandData)
	{
		if (commandType == CommandType.System)
		{
			return ((CloudObjBinary)commandData).getValue();
		}
		else
		{
			try
			{
				return extConverterFactory.createFromConverter().fromCloudObj(null, commandData);
			}
			catch (CloudDecodeException e)
			{
				// packetReceived declares no checked exception, so decode failures surface
				// unchecked.
				throw new RuntimeException("Can not de serialize command data: " + commandData, e);
			}
		}
	}
}
