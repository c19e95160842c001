package net.lanvivik.tank;

/** A map cell: column x, row y */
public class Point2 {
	/**
	 * Both start at 0 and are set directly.
	 */
	public int x, y;
}
