/*
 * Declares an empty interface with no methods.
 */
package app.progress.timer;

public interface TimerMarker {}
