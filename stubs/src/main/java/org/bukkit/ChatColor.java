/*
 * Stand-in for Bukkit's chat colours: only the translation of alternate colour codes.
 */
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {
	/**
	 * Turns altColorChar into '\u00A7' wherever a colour (0-9, a-f) or format (k-o, r) code follows it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate){
		// Bukkit lowercases the code: &A gives §a, here §A.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
