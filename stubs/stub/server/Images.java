package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in game server for local runs and tests: answers the client's image requests (ext 54
 * {a6 key, a83 version}) with a type-1 frame holding a placeholder PNG, one solid square whose
 * colour follows the key, so different avatars and icons tell apart.
 */
final class Images {
	static final int SIZE = 48;

	private Images() {
	}

	/** The type-1 payload: error code, version, key, kind, then the image bytes. */
	static byte[] reply(String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF("0");
			out.writeUTF("1");
			out.writeUTF(key);
			out.writeByte(0);
			out.write(png(0xFF000000 | (key.hashCode() * 0x9E3779B1 & 0xFFFFFF)));
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] png(int rgb) throws IOException {
		byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
		for (int y = 0, p = 0; y < SIZE; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < SIZE; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished())
			z.write(buf, 0, deflater.deflate(buf));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(SIZE);
		h.writeInt(SIZE);
		h.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
