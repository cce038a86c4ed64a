package org.brironor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.songbai.online.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.brironor.model.PlayerState;
import org.json.JSONObject;

/**
 * Static helpers shared by the whole client: lenient number parsing, number and template
 * formatting, the star and VIP drawables, small bitmap operations, device ids and the HTTP calls
 * to the outside services.
 */
public final class GameUtils {
	private static final String[] UNITS = { "K", "M", "B" };
	private static final int[] SMALL_STARS = { R.drawable.small_star_0, R.drawable.small_star_1,
			R.drawable.small_star_2, R.drawable.small_star_3, R.drawable.small_star_4,
			R.drawable.small_star_5 };
	private static final int[] LARGE_STARS = { R.drawable.large_star_0, R.drawable.large_star_1,
			R.drawable.large_star_2, R.drawable.large_star_3, R.drawable.large_star_4,
			R.drawable.large_star_5 };

	/**
	 * Scheme, host and port that take the place of those in the service URLs the code names: the
	 * "host" key of /META-INF/app.properties, read on first use. Empty keeps each URL as written.
	 */
	static String serviceHost;

	/** Integer.MIN_VALUE when the text is null or not an int. */
	public static int parseIntOrMin(String text) {
		return parseIntOrDefault(text, Integer.MIN_VALUE);
	}

	public static int parseIntOrDefault(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int toInt(String text, int defaultValue) {
		return parseIntOrDefault(text, defaultValue);
	}

	/** 0 when the text is null or not a long. */
	public static long parseLongOrDefault(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/** Entries that are not ints throw NumberFormatException. */
	public static Integer[] parseIntArray(String[] texts) {
		Integer[] values = new Integer[texts.length];
		for (int i = 0; i < texts.length; i++) {
			values[i] = Integer.valueOf(texts[i].trim());
		}
		return values;
	}

	/** A comma list; entries that are not ints are left out. */
	public static List<Integer> parseIntList(String text) {
		List<Integer> values = new ArrayList<Integer>();
		for (String part : text.split(",")) {
			int value = parseIntOrMin(part);
			if (value != Integer.MIN_VALUE) {
				values.add(value);
			}
		}
		return values;
	}

	public static <T> List<T> toList(T[] items) {
		return Arrays.asList(items);
	}

	/**
	 * Replaces {0}, {1}, ... with the arguments in one pass. A placeholder with no argument stays
	 * as written; a null argument gives "".
	 */
	public static String formatTemplate(String template, Object... args) {
		StringBuilder out = new StringBuilder(template.length() + 16);
		int i = 0;
		while (i < template.length()) {
			char c = template.charAt(i);
			int close = c == '{' ? template.indexOf('}', i + 1) : -1;
			int index = close > i + 1 ? parseIntOrDefault(template.substring(i + 1, close), -1) : -1;
			if (index >= 0 && args != null && index < args.length) {
				out.append(args[index] == null ? "" : String.valueOf(args[index]));
				i = close + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	/** Groups the digits by thousands with separator: 1234567 gives 1.234.567 for ".". */
	public static String formatNumber(long value, String separator) {
		String digits = String.valueOf(Math.abs(value));
		StringBuilder out = new StringBuilder();
		int first = digits.length() % 3 == 0 ? 3 : digits.length() % 3;
		out.append(digits, 0, first);
		for (int i = first; i < digits.length(); i += 3) {
			out.append(separator).append(digits, i, i + 3);
		}
		return value < 0 ? "-" + out : out.toString();
	}

	/**
	 * Shortens to the largest unit K, M or B the value reaches, with up to two decimals (the
	 * decimal mark is "," when the separator is ".", else "."): 1500000 gives 1,5M for ".".
	 * Values under 1000 stay as they are.
	 */
	public static String formatCompactNumber(long value, String separator) {
		long abs = Math.abs(value);
		int unit = -1;
		long scale = 1;
		while (unit < UNITS.length - 1 && abs >= scale * 1000) {
			scale *= 1000;
			unit++;
		}
		if (unit < 0) {
			return String.valueOf(value);
		}
		long whole = abs / scale;
		long cents = (abs % scale) * 100 / scale;
		StringBuilder out = new StringBuilder(formatNumber(whole, separator));
		if (cents != 0) {
			out.append(".".equals(separator) ? "," : ".");
			out.append(cents % 10 == 0 ? String.valueOf(cents / 10) : String.format(Locale.US, "%02d", cents));
		}
		out.append(UNITS[unit]);
		return value < 0 ? "-" + out : out.toString();
	}

	/** shortForm gives formatCompactNumber, otherwise formatNumber. */
	public static String formatNumberWithUnit(long value, boolean shortForm, String separator) {
		return shortForm ? formatCompactNumber(value, separator) : formatNumber(value, separator);
	}

	public static String formatMoney(long value, boolean shortForm, String separator) {
		return formatNumberWithUnit(value, shortForm, separator);
	}

	/** The "dd-MM-yyyy" form the profile keeps birthdays in. */
	public static Date parseDate(String text) throws Exception {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(text);
	}

	/** null when the text does not match the pattern. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	/** Star levels run from 0 (no star) to 5. */
	public static int getStarLevel(int level) {
		return Math.max(0, Math.min(level, SMALL_STARS.length - 1));
	}

	public static int getSmallStarDrawable(int level) {
		return SMALL_STARS[getStarLevel(level)];
	}

	public static int getLargeStarDrawable(int level) {
		return LARGE_STARS[getStarLevel(level)];
	}

	/** VIP levels 1 to 3 are silver, gold and diamond; any other level has no badge (-1). */
	public static int getVipIcon(int level) {
		switch (level) {
		case 1:
			return R.drawable.vip_bac;
		case 2:
			return R.drawable.vip_vang;
		case 3:
			return R.drawable.vip_kim_cuong;
		default:
			return -1;
		}
	}

	/** The room name for a zero-based room index, as GameActivity.formatRoomName gives it. */
	public static String getRoomLevelName(int index, Context context) {
		return formatTemplate(context.getString(R.string.room_formater), index + 1);
	}

	public static boolean isCurrentUser(String userId) {
		return PlayerState.isCurrentUser(userId);
	}

	/** Fades out and back in; repeat -1 blinks until cleared. */
	public static Animation createBlinkAnimation(int repeat) {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(500);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(repeat < 0 ? Animation.INFINITE : repeat);
		return animation;
	}

	public static Bitmap scaleByDensity(Bitmap bitmap) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return scaleBitmapTo(bitmap, Math.round(bitmap.getHeight() * density),
				Math.round(bitmap.getWidth() * density));
	}

	public static Bitmap scaleBitmapTo(Bitmap bitmap, int height, int width) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/** null when the asset is missing or not an image. */
	public static Bitmap loadAssetBitmap(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getUniqueId(Context context) {
		return getDeviceId(context);
	}

	/** Keeps a saved password unreadable at a glance: XOR with the device id, then Base64. */
	public static String encodeWithDeviceId(Context context, String text) {
		try {
			return Base64.encodeToString(xorWithDeviceId(context, text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** "" when the text was not written by encodeWithDeviceId. */
	public static String decodeWithDeviceId(Context context, String text) {
		try {
			return new String(xorWithDeviceId(context, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] xorWithDeviceId(Context context, byte[] data) throws Exception {
		byte[] key = (getDeviceId(context) + "@").getBytes("UTF-8");
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return data;
	}

	/** POSTs the map as an URL-encoded form and returns the response body. */
	public static String postForm(String url, Map<String, ?> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = open(url);
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/** GETs the URL and returns the response body. */
	public static String fetchText(String url) throws Exception {
		HttpURLConnection connection = open(url);
		try {
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The game-server addresses ("ip:port") listed at R.string.ip_url, one per line or separated
	 * by commas, semicolons or spaces. null when that URL answers nothing.
	 */
	public static String[] fetchServerList(Context context) {
		try {
			String[] servers = fetchText(context.getString(R.string.ip_url)).trim().split("[\\s,;]+");
			return servers.length == 0 || servers[0].length() == 0 ? null : servers;
		} catch (Exception e) {
			return null;
		}
	}

	/** The URL with its scheme, host and port replaced by the configured service host, if any. */
	public static String toServiceUrl(String url) {
		if (serviceHost == null) {
			String host = "";
			try {
				InputStream in = GameUtils.class.getResourceAsStream("/META-INF/app.properties");
				if (in != null) {
					host = new JSONObject(new String(StreamUtil.readAll(in), "UTF-8")).optString("host", "");
					in.close();
				}
			} catch (Exception e) {
			}
			serviceHost = host;
		}
		int start = url.indexOf("://");
		if (TextUtils.isEmpty(serviceHost) || start == -1) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		return serviceHost + (path == -1 ? "" : url.substring(path));
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(toServiceUrl(url)).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return connection;
	}

	private static String readBody(HttpURLConnection connection) throws Exception {
		int code = connection.getResponseCode();
		if (code / 100 != 2) {
			throw new java.io.IOException("HTTP " + code + " " + connection.getResponseMessage());
		}
		InputStream in = connection.getInputStream();
		try {
			return new String(StreamUtil.readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}
}
