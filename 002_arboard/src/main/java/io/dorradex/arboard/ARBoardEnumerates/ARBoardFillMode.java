package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardFillMode {
    /** Fill & keep aspect ratio(Zoom in, crop) */
    AR_BOARD_BACKGROUND_FILL_MODE_COVER(0),
    /** Fill & keep aspect ratio(zoom in, have white boarder) */
    AR_BOARD_BACKGROUND_FILL_MODE_CONTAIN(1),
    /** Fill not keep aspect ratio */
    AR_BOARD_BACKGROUND_FILL_MODE_FILL(2)
    ;

    private final int value;

    ARBoardFillMode(int type) {
        this.value = type;
    }
    /**
     * Returns the integer code given to the constructor, from 0 for COVER to 2 for FILL.
     */
    public int getValue() {
        return value;
    }
}
