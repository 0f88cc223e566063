package ru.almeto.components.lib;

public class RandomGenerator {
	/**
	 * Both outcomes have about equal odds, since Math.random() is in [0, 1).
	 */
	public static boolean GetRandomBool() {
		return Math.random() > 0.5;
	}
	
	public static int GetRandomInt() {
		return GetRandomInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * The result is in [min, max), because the sum is rounded down; the range is taken as a double,
	 * so the full int range does not overflow.
	 */
	public static int GetRandomInt(int min, int max) {
		return (int)Math.floor(Math.random() * ((double)max - min) + min);
	}
	
	public static double GetRandom(double min, double max) {
		return (Math.random() * (max - min) + min);
	}
	
	/**
	 * Degrees in [0, 360).
	 */
	public static double GetRandomAngle() {
		return GetRandom(0, 360);
	}
}
