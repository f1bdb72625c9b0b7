/*
 * Stores the login token as a single text file named token in the app's files directory; both
 * readers split the content at its last dot.
 */
package Utilities;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The login token file in the app's own storage, holding "<multiLoginToken>.<user_id>".
 */
public class ReadWriteTokenFile {

	File file;

	public ReadWriteTokenFile(Context context) {
		file = new File(context.getFilesDir(), "token");
	}

	public void WriteToken(String token) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(token.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String read() {
		try {
			// A missing or unreadable file reads as null, so both readers then return null.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
		} catch (Exception e) {
			return null;
		}
	}

	public String ReadTokenId() {
		String token = read();
		// For "abc.def.42" this gives "42"; text with no dot comes back whole.
		return token == null ? null : token.substring(token.lastIndexOf('.') + 1);
	}

	public String ReadTokenOnly() {
		String token = read();
		// For "abc.def.42" this gives "abc.def"; with no dot, max(-1, 0) makes the result empty
		// instead of throwing.
		return token == null ? null : token.substring(0, Math.max(token.lastIndexOf('.'), 0));
	}

	public void deleteFile() {
		file.delete();
	}
}
