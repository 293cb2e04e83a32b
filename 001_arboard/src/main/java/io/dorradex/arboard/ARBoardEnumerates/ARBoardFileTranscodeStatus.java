package io.dorradex.arboard.ARBoardEnumerates;

/**
 * Stages run upload, created, queued, processing, finished. ERROR sits first rather than last.
 */
public enum ARBoardFileTranscodeStatus {

    //错误。
    /*
     * 媒体服务错误。
     */
    AR_BOARD_FILE_TRANSCODE_ERROR,
    //上传中。
    /*
     * 文件正在上传。
     */
    AR_BOARD_FILE_TRANSCODE_UPLOADING,
    //转码已创建。
    /**
     * 转码已创建。
     * <br></br>
     * 1. 媒体上传成功后，自动创建转码任务
     * <br></br>
     * 2. 用户手动创建转码任务。
     **/
    AR_BOARD_FILE_TRANSCODE_CREATED,
    //转码任务排队中。
    /**
     * 转码任务排队中。转码任务进入队列等待转码。
     **/
    AR_BOARD_FILE_TRANSCODE_QUEUED,
    //转码中。
    /**
     * 转码中。转码任务正在处理中。
     **/
    AR_BOARD_FILE_TRANSCODE_PROCESSING,
    //转码已完成。
    /*
     * 转码已完成。
     */
    AR_BOARD_FILE_TRANSCODE_FINISHED,
}
