package stub.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.brironor.utils.crypto.XteaCipher;

/**
 * Stand-in tool (no part of the app's runtime): writes the client's name-table assets ext/ext.db
 * and ext/attrs.db from {@link Names}, in the form ExtNames.load and AttrNames.load read: a
 * 16-byte key, then the XteaCipher-encrypted XML of one {@code <c n="..."/>} per id, in id order.
 * Only the ids below the ones the loaders register themselves are written. The key is derived from
 * the content, so the same list gives the same files.
 *
 * <pre>java -cp CLASSES stub.server.NamesAssets [assets dir, default src/main/assets]</pre>
 */
public final class NamesAssets {
	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "src/main/assets", "ext");
		dir.mkdirs();
		write(new File(dir, "ext.db"), Arrays.copyOf(Names.EXT, Names.EXT_ASSET_COUNT));
		write(new File(dir, "attrs.db"), Arrays.copyOf(Names.ATTRS, Names.ATTRS_ASSET_COUNT));
	}

	static byte[] encode(String[] names) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<names>\n");
		for (String name : names) {
			xml.append("<c n=\"").append(name).append("\"/>\n");
		}
		byte[] plain = xml.append("</names>\n").toString().getBytes(StandardCharsets.UTF_8);
		byte[] key;
		try {
			key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(plain), 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] body = new XteaCipher(key).encrypt(plain);
		byte[] out = Arrays.copyOf(key, 16 + body.length);
		System.arraycopy(body, 0, out, 16, body.length);
		return out;
	}

	private static void write(File file, String[] names) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(encode(names));
		} finally {
			out.close();
		}
	}
}
