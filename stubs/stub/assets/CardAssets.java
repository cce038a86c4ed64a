/*
 * Build-time writer of the placeholder game assets (not part of the app at run time): the card
 * tables src/main/assets/ext/0.io ... 11.io that data/CardLoader reads, and the card images
 * <res>/cards/cards.io that root/LoadResourcesTask reads, both in the form those loaders read
 * (16-byte key, then the XteaCipher-encrypted content). The content is the project's own plain
 * card table; the images are solid placeholders: the suit picks the colour (spades blue, clubs
 * green, diamonds orange, hearts red), the rank its shade; "bc" (the back) is grey, "pk_bc" (the
 * back in Poker, Liêng and Ba cây) purple; the card marks "eat", "post" and "overlay_card" (CardOverlay)
 * yellow, teal and black squares.
 *
 * Card values, as the stand-in game server deals them (stub.server.Cards): v = rank * 4 + suit,
 * rank 0 = A ... 12 = K, suit 0..3 = spades, clubs, diamonds, hearts. The Tien len games (0, 2, 7)
 * rank cards by value / 10, so their table keys the same cards by (tlRank + 1) * 10 + suit, tlRank
 * 0 = "3" ... 12 = "2".
 *
 * Run from the project root: java -cp target/classes stub.assets.CardAssets [assets dir]
 */
package stub.assets;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.brironor.utils.crypto.XteaCipher;

public final class CardAssets {
	private static final String RANKS = "A23456789TJQK";
	private static final String SUITS = "scdh";
	private static final int[] SUIT_COLOURS = { 0x1f3a93, 0x1e8449, 0xd35400, 0xc0392b };

	public static void main(String[] args) throws IOException {
		String root = args.length > 0 ? args[0] : "src/main/assets";
		ByteArrayOutputStream images = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(images);
		for (int v = 0; v < 52; v++)
			image(out, name(v), shade(SUIT_COLOURS[v % 4], v / 4));
		image(out, "bc", 0x808080);
		image(out, "pk_bc", 0x7d3c98);
		// the marks are drawn over the whole card: a square in its corner, the rest clear
		image(out, "eat", 0xf1c40f, 8);
		image(out, "post", 0x17a589, 8);
		image(out, "overlay_card", 0x000000, 8);
		for (String res : new String[] { "320x240", "800x480", "1280x768" })
			write(new File(root, res + "/cards/cards.io"), images.toByteArray());
		for (int game = 0; game < 12; game++) {
			boolean tienLen = game == 0 || game == 2 || game == 7;
			StringBuilder xml = new StringBuilder("<cards>");
			for (int v = 0; v < 52; v++) {
				int key = tienLen ? ((v / 4 + 11) % 13 + 1) * 10 + v % 4 : v;
				xml.append("<card name=\"").append(name(v)).append("\" v=\"").append(key).append("\"/>");
			}
			write(new File(root, "ext/" + game + ".io"), xml.append("</cards>").toString().getBytes("UTF-8"));
		}
	}

	private static String name(int v) {
		return "" + RANKS.charAt(v / 4) + SUITS.charAt(v % 4);
	}

	/** The suit's colour, lighter as the rank goes up. */
	private static int shade(int rgb, int rank) {
		int result = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int c = (rgb >> shift) & 0xff;
			result |= (c + (255 - c) * rank / 20) << shift;
		}
		return result;
	}

	private static void image(DataOutputStream out, String name, int rgb) throws IOException {
		image(out, name, rgb, 32);
	}

	/** A 24x32 image with a solid size x size square (the whole image at 32) from its top left corner. */
	private static void image(DataOutputStream out, String name, int rgb, int size) throws IOException {
		BufferedImage img = new BufferedImage(24, 32, size < 32 ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < Math.min(24, size); x++)
			for (int y = 0; y < size; y++)
				img.setRGB(x, y, 0xff000000 | rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		out.writeUTF(name);
		out.writeInt(png.size());
		out.write(png.toByteArray());
	}

	/** A fixed key per file, taken from its name, so the output is the same on every run. */
	private static void write(File file, byte[] plain) throws IOException {
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++)
			key[i] = (byte) (file.getPath().hashCode() >> (i % 4 * 8) ^ i * 31);
		file.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(file)) {
			o.write(key);
			o.write(new XteaCipher(key).encrypt(plain));
		}
	}
}
