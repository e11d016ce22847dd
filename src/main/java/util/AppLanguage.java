package util;

import java.util.Locale;

/**
 * The device's language as an upper-case ISO 639-2 code: "POR" for Portuguese, "ENG" for English.
 */
public class AppLanguage {

	public String getLanguage() {
		try {
			return Locale.getDefault().getISO3Language().toUpperCase(Locale.ROOT);
		} catch (Exception e) {
			// A locale without a three-letter code falls back to English.
			return "ENG";
		}
	}
}
