// Stand-in for the app's server: the chunked resource transfers of the Resource connections
// (ResourceModule's tuples), kept in memory and checked by size and CRC32.
package stub.server;

import com.ralvilin.app.avatar.AppAvatarCommandRequests;
import com.ralvilin.cloud.objs.CloudObjBinary;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;

import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.not_found;
import static com.ralvilin.cloud.objs.externalizable.util.ErrorExt.Type.validation;
import static stub.server.StubRequests.error;

final class StubResources {

    private static final long AVATAR_DOWNLOAD = AppAvatarCommandRequests.AVATAR_IMAGE_DOWNLOAD.getCommandId();
    private static final long AVATAR_UPLOAD = AppAvatarCommandRequests.AVATAR_IMAGE_UPLOAD.getCommandId();
    private static final long PIX_DOWNLOAD = AppVideoChatCommandRequests.PIX_IMAGE_DOWNLOAD.getCommandId();
    private static final long PIX_UPLOAD = AppVideoChatCommandRequests.PIX_IMAGE_UPLOAD.getCommandId();

    private final StubState s;

    StubResources(StubState s) {
        this.s = s;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The answer to a resource command, or null for any other command. */
    Object handle(long userId, long commandId, CloudObjTuple request) {
        boolean init = "init".equals(request.getAtom(1));
        if (commandId == AVATAR_DOWNLOAD || commandId == PIX_DOWNLOAD) {
            // init {type, id, screenType, chunkSize} → {format, total size, first chunk};
            // chunk {id, format, offset, size} → the bytes
            byte[] bytes = s.resources.get(request.getLong(init ? 3 : 2));
            if (bytes == null) {
                return error(not_found, "resource");
            }
            if (init) {
                return new CloudObjTuple(new CloudObjLong(0), new CloudObjLong(bytes.length),
                        new CloudObjBinary(Arrays.copyOf(bytes, (int) Math.min(request.getLong(5), bytes.length))));
            }
            long offset = request.getLong(4), end = offset + request.getLong(5);
            return offset < 0 || end > bytes.length ? error(validation, "range")
                    : new CloudObjBinary(Arrays.copyOfRange(bytes, (int) offset, (int) end));
        }
        if (commandId == AVATAR_UPLOAD || commandId == PIX_UPLOAD) {
            // chunk {token, offset, data}; complete {token, total size, CRC32}
            StubState.Upload upload = s.uploads.get(hex(request.getBinary(2)));
            if (upload == null || upload.userId != userId) {
                return error(not_found, "upload");
            }
            if ("chunk".equals(request.getAtom(1))) {
                upload.chunks.put(request.getLong(3), request.getBinary(4));
                return new CloudObjLong(request.getLong(3));
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (Map.Entry<Long, byte[]> chunk : upload.chunks.entrySet()) {
                if (chunk.getKey() != all.size()) {
                    return error(validation, "chunks");
                }
                all.write(chunk.getValue(), 0, chunk.getValue().length);
            }
            CRC32 crc = new CRC32();
            crc.update(all.toByteArray());
            if (all.size() != request.getLong(3) || crc.getValue() != request.getLong(4)) {
                return error(validation, "checksum");
            }
            s.resources.put(upload.resourceId, all.toByteArray());
            upload.complete = true;
            return new CloudObjLong(all.size());
        }
        return null;
    }
}
