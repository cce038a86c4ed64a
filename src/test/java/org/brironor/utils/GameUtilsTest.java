/*
 * Exercises static GameUtils helpers: one-pass template filling, integer parsing with fallbacks,
 * grouped and shortened numbers, a password round trip keyed to the device id, and fetching the
 * server list from a local ServiceServer through the static serviceHost.
 */
package org.brironor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.http.ServiceServer;
import stub.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameUtilsTest {
	@Test
	public void formatTemplateFillsOnePassAndKeepsPlaceholdersWithoutArgument() {
		// {0} becomes the argument "{1}", which is not filled again, and the original {1} has no
		// argument, so it stays as written.
		assertEquals("<cmd name=\"{1}\" bet=\"{1}\" />",
				GameUtils.formatTemplate("<cmd name=\"{0}\" bet=\"{1}\" />", "{1}"));
		assertEquals("Room 3", GameUtils.formatTemplate("Room {0}", 3));
	}

	@Test
	public void intParsersFallBackOnBadInput() {
		assertEquals(Integer.MIN_VALUE, GameUtils.parseIntOrMin("1x"));
		assertEquals(Integer.MIN_VALUE, GameUtils.parseIntOrMin(null));
		assertEquals(1000, GameUtils.parseIntOrDefault("", 1000));
		assertEquals(12, GameUtils.parseIntOrDefault(" 12 ", 0));
		// The value exceeds Long.MAX_VALUE (9223372036854775807), so parsing fails and the default
		// 0 comes back.
		assertEquals(0L, GameUtils.parseLongOrDefault("9999999999999999999"));
		assertEquals(java.util.Arrays.asList(3, 12), GameUtils.parseIntList("3,x,12"));
	}

	@Test
	public void numbersGroupAndShortenWithTheOtherDecimalMark() {
		// The argument is the grouping mark and decimals use the other one: "." gives "1,5M" and
		// "," gives "2.05K"; 1000000000000 reads as 1.000 billions.
		assertEquals("-1.234.567", GameUtils.formatNumber(-1234567, "."));
		assertEquals("999", GameUtils.formatCompactNumber(999, "."));
		assertEquals("1,5M", GameUtils.formatCompactNumber(1500000, "."));
		assertEquals("2.05K", GameUtils.formatCompactNumber(2050, ","));
		assertEquals("1.000B", GameUtils.formatNumberWithUnit(1000000000000L, true, "."));
	}

	@Test
	public void savedPasswordReadsBackOnlyWhenWrittenByEncode() {
		Context context = RuntimeEnvironment.getApplication();
		String saved = GameUtils.encodeWithDeviceId(context, "mật khẩu");
		assertEquals("mật khẩu", GameUtils.decodeWithDeviceId(context, saved));
		// Input the decoder cannot read yields an empty string rather than an exception.
		assertEquals("", GameUtils.decodeWithDeviceId(context, "%%"));
	}

	@Test
	public void serverListComesFromIpUrlAndIsNullWhenItAnswersNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ServiceServer server = ServiceServer.start(0);
		GameUtils.serviceHost = "http://127.0.0.1:" + server.getPort();
		try {
			assertArrayEquals(new String[] { Server.address }, GameUtils.fetchServerList(context));
			server.stop();
			assertNull(GameUtils.fetchServerList(context));
		} finally {
			server.stop();
			GameUtils.serviceHost = null;
		}
	}
}
