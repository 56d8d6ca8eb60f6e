package com.cydevo.azure;

/**
 * Writes one line on standard output for each event: its level and its message.
 */
public class Log {

	public static void print(String level, String message) {
		System.out.println(level + " " + message);
	}
}
