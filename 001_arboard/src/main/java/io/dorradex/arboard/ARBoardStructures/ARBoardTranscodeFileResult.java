/*
 * Plain data holder for the result of one file transcode task, with public mutable fields and no
 * behavior.
 */
package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardFileTranscodeStatus;

public class ARBoardTranscodeFileResult {
    public String taskId;
    public String resolution;
    public String title;
    public String url;
    public int progress;
    public int pages;
    public ARBoardFileTranscodeStatus status;
    /**
     * Preview image resolution and URL are kept apart from the main result's resolution and url.
     */
    public String thumbnailResolution;
    public String thumbnailUrl;
}
