/*
 * Drawing tools, each carrying a fixed int code from 0 (none) to 9 (text); getValue reads a tool's
 * code and getType maps a code back to a tool.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardToolType {
    /**
     * 无 (使用浏览器默认行为进行操作)
     */
    AR_BOARD_TOOL_TYPE_NONE(0),
    /**
     * 选择 (选中元素)
     */
    AR_BOARD_TOOL_TYPE_POINT_SELECT(1),
    /**
     * 画笔
     */
    AR_BOARD_TOOL_TYPE_PEN(2),
    /**
     * 橡皮
     */
    AR_BOARD_TOOL_TYPE_ERASER(3),
    /**
     * 激光笔
     */
    AR_BOARD_TOOL_TYPE_LASER(4),
    /**
     * 直线
     */
    AR_BOARD_TOOL_TYPE_LINE(5),
    /**
     * 箭头
     */
    AR_BOARD_TOOL_TYPE_ARROW(6),
    /**
     * 矩形
     */
    AR_BOARD_TOOL_TYPE_RECT(7),
    /**
     * 圆形
     */
    AR_BOARD_TOOL_TYPE_OVAL(8),
    /**
     * 文字
     */
    AR_BOARD_TOOL_TYPE_TEXT(9);

    /**
     * Distinct for each constant, so getType finds at most one match.
     */
    private final int value;

    private ARBoardToolType(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }

    /**
     * Falls back to NONE when nothing matches: getType(5) gives LINE, while getType(10) or
     * getType(-1) gives NONE.
     */
    public static ARBoardToolType getType(int value) {
        ARBoardToolType type = ARBoardToolType.AR_BOARD_TOOL_TYPE_NONE;
        for (ARBoardToolType t : ARBoardToolType.values()) {
            if (t.getValue() == value) {
                type = t;
                break;
            }
        }
        return type;
    }
}
