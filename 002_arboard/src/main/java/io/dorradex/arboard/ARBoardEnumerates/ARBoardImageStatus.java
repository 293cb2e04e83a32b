package io.dorradex.arboard.ARBoardEnumerates;

/**
 * Codes run from 1 to 7 and no status uses 0.
 */
public enum  ARBoardImageStatus {
    /** Loading image */
    AR_BOARD_IMAGE_STATUS_LOADING(1),
    /** Loaded image */
    AR_BOARD_IMAGE_STATUS_LOAD_DONE(2),
    /** User cancel load */
    AR_BOARD_IMAGE_STATUS_LOAD_ABORT(3),
    /** Load error */
    AR_BOARD_IMAGE_STATUS_LOAD_ERROR(4),
    /** Load timeout */
    AR_BOARD_IMAGE_STATUS_LOAD_TIMEOUT(5),
    /** Not join much load image */
    AR_BOARD_IMAGE_STATUS_LOAD_CANCEL(6),
    /** Read image error */
    AR_BOARD_IMAGE_STATUS_READ_ERROR(7)
    ;

    private final int value;
    ARBoardImageStatus(int type) {
        this.value = type;
    }

    /**
     * Scans values() in order and returns the first status whose code matches. Any unknown code,
     * such as 0 or 8, maps to READ_ERROR and never to null.
     */
    public static ARBoardImageStatus getType(int value) {
        ARBoardImageStatus ret = AR_BOARD_IMAGE_STATUS_READ_ERROR;
        for (ARBoardImageStatus code : ARBoardImageStatus.values()) {
            if (code.getValue()==value) {
                ret = code;
                break;
            }
        }
        return ret;
    }
    public int getValue() {
        return value;
    }
}
