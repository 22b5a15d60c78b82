package com.renvozo.library.net.core;

/**
 * Callback fired when a download resumes, given the offset it resumes from.
 */
public interface ResumeListener {
    void onResume(int taskId, int offset);
}
