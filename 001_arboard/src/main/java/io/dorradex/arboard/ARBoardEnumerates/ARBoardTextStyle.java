/*
 * Text styles, each carrying a fixed int code from 0 to 3; getValue and getType convert between
 * styles and codes.
 */
package io.dorradex.arboard.ARBoardEnumerates;

/**
 * 白板文本样式
 */
public enum ARBoardTextStyle {
    /**
     * html 样式: normal
     */
    AR_BOARD_TEXT_STYLE_NORMAL(0),
    /**
     * html 样式: bold
     */
    AR_BOARD_TEXT_STYLE_BOLD(1),
    /**
     * html 样式: italic
     */
    AR_BOARD_TEXT_STYLE_ITALIC(2),
    /**
     * html 样式: bold italic
     */
    AR_BOARD_TEXT_STYLE_BOLD_ITALIC(3);

    private final int value;


    private ARBoardTextStyle(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches the constants in order, and an unmatched code falls back to NORMAL. So getType(3)
     * gives BOLD_ITALIC and getType(7) gives NORMAL.
     */
    public static ARBoardTextStyle getType(int value) {
        ARBoardTextStyle type = ARBoardTextStyle.AR_BOARD_TEXT_STYLE_NORMAL;
        for (ARBoardTextStyle t : ARBoardTextStyle.values()) {
            if (t.getValue() == value) {
                type = t;
                break;
            }
        }
        return type;
    }
}
