package idl.tmt.util;

/**
 * A stopwatch for measuring time.
 */
public class Stopwatch {

    private long startTime;
    private long stopTime;
    private boolean running;

    public Stopwatch() {
        clear();
    }

    /**
     * Starts the stopwatch.
     */
    public void start() {
	running = true;
	startTime = System.currentTimeMillis();
	// Restarting resets the stop time, so a previous run's value never leaks into the new
	// interval.
	stopTime = 0;
    }

    /**
     * Stops the stopwatch.
     */
    public void stop() {
	running = false;
	stopTime = System.currentTimeMillis();
    }

    /**
     * Clears the stopwatch.
     */
    public void clear() {
	running = false;
	stopTime = 0;
	startTime = 0;
    }

    /**
     * Returns the number of milliseconds which have elapsed between a call to
     * <code>start()</code> and a call to <code>stop()</code> or between a
     * call to <code>start()</code> and the time this method is called if
     * <code>stop()</code> has not been called since the start() call. 
     */
    public long getElapsedTimeMillis() {
	// While running, elapsed time is measured against now rather than the stop time.
	if (running) {
	    return System.currentTimeMillis() - startTime;
	} else {
	    // Before any start both times are zero, so this returns 0.
	    return stopTime - startTime;
	}
    }

    /**
     * Returns the number of seconds which have elapsed between a call to
     * <code>start()</code> and a call to <code>stop()</code> or between a
     * call to <code>start()</code> and the time this method is called if
     * <code>stop()</code> has not been called since the start() call. 
     */
    public long getElapsedTimeSecs() {
	// Integer division truncates: 1999 ms reports 1 second.
	return getElapsedTimeMillis()/1000;

    }

}
