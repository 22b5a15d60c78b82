/*
 * Mutable holder of a state code and a result text. state is volatile, so a thread that waits on
 * it sees a value set by another thread; result is not volatile.
 */
package com.renvozo.library.net.core;

/**
 * Result of a blocking request: a state code (0 success, negative values for errors or
 * "still running") and the text the request returned.
 */
public class ResultMessage {
    private volatile int state;
    private String result;

    public ResultMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The result code seen by callers: the final state, 0 on success.
     */
    public int getCode() {
        return state;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
