/*
 * Keeps images on external storage keyed by the hash of their URL, with one file per key named
 * key_version. versions maps each key to its stored version and is filled by loadVersions from the
 * existing file names. load serves a cached copy through the listener and always asks the server
 * via CommandSender unless a request for that URL is still pending. handleResponse stores what
 * comes back, replaces the old file and records the new version. loadVersions must run first
 * because it sets cacheDir.
 */
package org.brironor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brironor.command.CommandSender;
import org.brironor.command.Packet;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

public final class ImageCache {
	private String cacheDir;
	/**
	 * URLs with a request in flight; load adds them and handleResponse removes them on its
	 * decoded-bitmap path.
	 */
	private Set<String> pendingKeys;
	/**
	 * Map from URL hash string to version string, created lazily on first put and safe for
	 * concurrent access.
	 */
	private Map<String, String> versions;
	private CacheCallback listener;

	private static ImageCache instance;

	public ImageCache() {
		versions = null;
		listener = null;
		pendingKeys = new HashSet<String>();
	}

	/**
	 * Used before writing a new version: deletes the old file (version "0" when none is known),
	 * records newVersion and makes sure the directory exists. It returns null and records nothing
	 * when storage is not mounted or something throws.
	 */
	private File prepareDir(String dataKey, String previousVersion,
			String newVersion) {
		try {
			if (previousVersion == null) {
				previousVersion = "0";
			}

			String externalStorageState = Environment
					.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
				deleteFile(fileName(dataKey, previousVersion));
				putVersion(dataKey, newVersion);
				String fileName = Environment.getExternalStorageDirectory()
						+ cacheDir;
				File var = new File(fileName);
				var.mkdirs();
				return var;
			}
		} catch (Exception ev) {
		}
		return null;
	}

	private String putVersion(String dataKey, String version) {
		if (versions == null) {
			versions = new ConcurrentHashMap<String, String>();
		}
		String msg = "reskey: " + dataKey + ",version: " + version;
		return versions.put(dataKey, version);
	}

	/**
	 * Created lazily on the first call; afterwards every call gets the same instance.
	 */
	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * For example key "-1234" and version "3" give "-1234_3"; the hash may be negative, but it
	 * never contains '_', so splitting on '_' gets both parts back.
	 */
	private static String fileName(String dataKey, String version) {
		return dataKey + "_" + version;
	}

	private void removeVersion(String dataKey) {
		if (versions != null) {
			versions.remove(dataKey);
		}
	}

	private String getVersion(String dataKey) {
		if (versions == null) {
			return null;
		} else {
			return versions.get(dataKey);
		}
	}

	/**
	 * Returns null when cacheDir is unset, the directory or file is missing or unreadable, or
	 * opening fails. When opening fails, the file and its version entry are dropped so that the
	 * next load asks the server for a fresh copy.
	 */
	private InputStream openFile(String fileName) {
		FileInputStream localFileInputStream = null;
		if (cacheDir != null) {
			File extDir = new File(Environment.getExternalStorageDirectory(),
					cacheDir);
			if (extDir.exists() && extDir.canRead()) {
				File varFile = new File(extDir, fileName);
				if (varFile.exists() && varFile.canRead()) {
					try {
						localFileInputStream = new FileInputStream(varFile);
					} catch (Exception ev) {
						// mark it as invalid
						deleteFile(fileName);
						String[] arrayOfString = fileName.split("_");
						String dataKey = null;
						if ((arrayOfString != null)
								&& (arrayOfString.length == 2)) {
							dataKey = arrayOfString[0];
						}

						if (dataKey != null) {
							removeVersion(dataKey);
						}
					}
				}
			}
		}
		return localFileInputStream;
	}

	private void deleteFile(String fileName) {
		String externalStorageState = Environment.getExternalStorageState();
		String absoluteFileName = Environment.getExternalStorageDirectory()
				+ cacheDir;
		File cacheDir = new File(absoluteFileName);
		File deleteFile = new File(cacheDir, fileName);
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			if (deleteFile.delete()) {
				String msg = "Deleting file : " + absoluteFileName + fileName;
			}
		}
	}

	/**
	 * Empty or null URLs are ignored. A known version is tried from disk first; a file that fails
	 * to decode is deleted and its version is reset to "0", so the server is asked for a full
	 * copy.
	 */
	public final void load(String url) {
		if (!TextUtils.isEmpty(url)) {
			String dataKey = String.valueOf(url.hashCode());
			String version = getVersion(dataKey);
			if (version == null) {
				version = "0";
			} else {
				// try to load in version
				String key = fileName(dataKey, version);

				Bitmap bitmap = null;
				InputStream in = openFile(key);
				bitmap = BitmapFactory.decodeStream(in);
				if (in != null) {
					try {
						in.close();
					} catch (IOException io) {
					}
				}
				if (bitmap == null) {
					// data is invalid, request it again
					deleteFile(key);
					removeVersion(dataKey);
					version = "0";
				} else if (listener != null) {
					putVersion(dataKey, version);
					// Type 2 marks a decoded bitmap from disk. A cached hit still goes on to the
					// server request below, with the cached version.
					listener.onImageLoaded(2, url, version, bitmap);
				}
			}

			// The request is sent only if none is pending for this URL, so repeated load calls do
			// not send it again.
			if (!pendingKeys.contains(url)) {
				pendingKeys.add(url);
				CommandSender ev = CommandSender.getInstance();
				Map<String, String> builder = new HashMap<String, String>();
				builder.put(AttrNames.getInstance().getName(22),
						ExtNames.getInstance().getName(54));
				builder.put(AttrNames.getInstance().getName(6), url);
				builder.put(AttrNames.getInstance().getName(83), version);
				ev.sendQuiet(builder, false);
			}
		}
	}

	/**
	 * Reads error code, version, URL and a type byte in that order, then the image payload.
	 * upToDate means the stored version equals the received one, and then the file on disk is left
	 * as it is. Every exception, including malformed packets and I/O errors, is swallowed.
	 */
	public final void handleResponse(Packet packet) {
		DataInputStream respDataIn = new DataInputStream(
				new ByteArrayInputStream(packet.getData()));

		try {
			String errorCode, reskey, appUrl;
			byte paramType;
			errorCode = respDataIn.readUTF();
			reskey = respDataIn.readUTF();
			appUrl = respDataIn.readUTF();
			paramType = respDataIn.readByte();
			String dataKey = String.valueOf(appUrl.hashCode());

			final String previousVersion = getVersion(dataKey);
			final boolean upToDate = previousVersion != null
					&& previousVersion.equals(reskey);

			if (ModeHolder.create().mode != 2) {
				final byte[] data = StreamUtil.readAll(respDataIn);
				if (listener != null) {
					listener.onImageLoaded(ModeHolder.create().mode, appUrl,
							reskey, data);
				}
				if (!upToDate) {
					final String key = fileName(dataKey, reskey);

					try {
						File cacheFolder = prepareDir(
								String.valueOf(appUrl.hashCode()),
								previousVersion, reskey);
						if (cacheFolder != null) {
							File actualFile = new File(cacheFolder, key);
							FileOutputStream fileOut = new FileOutputStream(
									actualFile);

							fileOut.write(data);
							fileOut.flush();
							fileOut.close();
						}
					} catch (IOException io) {
					}
				}
			} else {
				// Decoding may give null; the listener is still told, and the URL leaves
				// pendingKeys either way so it can be requested again.
				final Bitmap bitmap = BitmapFactory.decodeStream(respDataIn);
				pendingKeys.remove(appUrl);

				if (listener != null) {
					listener.onImageLoaded(ModeHolder.create().mode, appUrl,
							reskey, bitmap);
				}
				// Only a decodable, changed image replaces the file; prepareDir deletes the
				// previous version's file and records reskey before the PNG is written.
				if (bitmap != null && !upToDate) {
					// raw data was changed, update preference for version
					final String key = fileName(dataKey, reskey);
					File cacheFolder = prepareDir(
							String.valueOf(appUrl.hashCode()), previousVersion,
							reskey);
					if (cacheFolder != null) {
						File actualFile = new File(cacheFolder, key);

						FileOutputStream fileOut = new FileOutputStream(
								actualFile);

						try {
							bitmap.compress(Bitmap.CompressFormat.PNG, 75, fileOut);
						} finally {
							fileOut.close();
						}

						if (bitmap != null && bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
		} catch (Exception ev) {
		}
	}

	public final void setListener(CacheCallback listener) {
		this.listener = listener;
	}

	public final void clearVersions() {
		if (versions != null) {
			versions.clear();
		}
	}

	/**
	 * Sets cacheDir and rebuilds versions from file names that split into exactly two parts on
	 * '_'; other names are skipped. An empty name stops the scan.
	 */
	public final void loadVersions() {
		try {
			String externalStorageState = Environment.getExternalStorageState();
			cacheDir = "/GameData/.Resource/Cache/";
			if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
				File cacheFolder = new File(
						Environment.getExternalStorageDirectory() + cacheDir);
				File[] cacheFiles = cacheFolder.listFiles();
				if (cacheFiles != null) {
					for (File var : cacheFiles) {
						if (var.canRead() && var.isFile()) {
							String fileName = var.getName();
							if (!TextUtils.isEmpty(fileName)) {
								String[] arrayOfString = fileName.split("_");
								if (arrayOfString != null
										&& arrayOfString.length == 2) {
									putVersion(arrayOfString[0],
											arrayOfString[1]);
								}
							} else {
								break;
							}
						}
					}
				}
			}
		} catch (Exception ev) {
		}
	}

}
