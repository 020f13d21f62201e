package ru.calmevo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
