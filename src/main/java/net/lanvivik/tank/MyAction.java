package net.lanvivik.tank;

/** What a button does when pressed, released or clicked */
public abstract class MyAction {
	/**
	 * Takes no arguments, so any state it needs must come from the subclass.
	 */
	public abstract void doSomething();
}
