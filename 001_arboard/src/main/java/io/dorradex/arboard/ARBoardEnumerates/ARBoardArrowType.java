/*
 * Arrowhead styles for drawn lines: none, normal or solid.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardArrowType {

    //线没有箭头。
    AR_BOARD_ARROW_TYPE_NONE,
    //普通箭头。
    AR_BOARD_ARROW_TYPE_NORMAL,
    //实心箭头。
    AR_BOARD_ARROW_TYPE_SOLID,
};
