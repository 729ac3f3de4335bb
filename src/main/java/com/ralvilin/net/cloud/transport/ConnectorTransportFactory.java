/*
 * Builds the client transport stack for one connection. create wraps a socket layer in a package
 * layer, then adds encryption, CloudObj serialization and the command layer on top, so outgoing
 * commands travel down that chain and incoming data comes back up it. The three protected create
 * methods build the upper layers and can be overridden to swap one layer while keeping the order.
 */
package com.ralvilin.net.cloud.transport;

import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.converter.impl.StrictCloudObjConverterFactory;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorFactory;
import com.ralvilin.cloud.objs.externalizable.converter.ExtConverterFactory;
import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IConnectorTransportFactory;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.encryption.EncryptionLayer;
import com.ralvilin.net.transport.encryption.impl.DefaultEncryption;
import com.ralvilin.net.transport.encryption.impl.RC4Cipher;
import com.ralvilin.net.transport.pkg.PackageLayer;
import com.ralvilin.net.transport.serialization.SerializationLayer;
import com.ralvilin.net.transport.socket.SocketLayer;

public class ConnectorTransportFactory implements IConnectorTransportFactory
{
	public static final short SERIALIZATION_LAYER_CLOUD_VERSION = 2;
	public static final short ENCRYPTION_LAYER_RC4_VERSION = 1;

	private final CloudObjExternalizatorFactory	extFactory;
	/**
	 * Kept as passed, not copied here, and handed to each new cipher in createEncryptionLayer.
	 */
	private final byte[] 						encryptionKey;

	public ConnectorTransportFactory(CloudObjExternalizatorFactory extFactory, byte[] encryptionKey)
	{
		this.extFactory = extFactory;
		this.encryptionKey = encryptionKey;
	}

	protected ITransportLayer<byte[]> createEncryptionLayer(ITransportLayer<byte[]> socketLayer)
	{
		// A new cipher is built on every call, so each stack gets its own cipher instance.
		RC4Cipher chipher = new RC4Cipher(encryptionKey);

		return new EncryptionLayer(socketLayer, new DefaultEncryption(chipher));
	}

	protected ITransportLayer<CloudObj> createSerializationLayer(ITransportLayer<byte[]> down)
	{
		// Uses the byte-aligned strategy, not the deprecated bit-packed one.
		return new SerializationLayer<>(down, new CloudObjSerializationStrategy());
	}

	protected ITransportLayer<Command> createCommandLayer(IConnectorConfig config, ITransportLayer<CloudObj> down)
	{
		// Command payloads are converted by strict converters combined with the externalizator
		// factory.
		return new CommandCloudLayer(down, new ExtConverterFactory(new StrictCloudObjConverterFactory(), extFactory));
	}

	/*
	 * IConnectorTransportFactory
	 */

	@Override
	public ITransportLayer<Command> create(IConnectorConfig config)
	{
		SocketLayer socketLayer = new SocketLayer(config);
		PackageLayer pkgLayer = new PackageLayer(socketLayer);

		// Each layer wraps the one built before it, so encryption sits between packaging and
		// serialization.
		ITransportLayer<byte[]> encryptionLayer = createEncryptionLayer(pkgLayer);
		ITransportLayer<CloudObj> serializationLayer = createSerializationLayer(encryptionLayer);

		return createCommandLayer(config, serializationLayer);
	}
}
