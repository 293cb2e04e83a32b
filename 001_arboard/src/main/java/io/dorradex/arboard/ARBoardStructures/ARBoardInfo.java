package io.dorradex.arboard.ARBoardStructures;

/**
 * \if English
 * dorradex board info class.
 * \endif
 * \if Chinese
 * dorradex board info class.
 * \endif
 */
public class ARBoardInfo {
    /**\if English Whiteboard ID.\endif
     * \if Chinese whiteboard id.\endif */
    public String boardId;
    /**\if English The background image URL of the whiteboard board.\endif
     * \if Chinese whiteboard background pic URL.\endif*/
    public String backgroundUrl;
    /**\if English The board background color. Color code: "#ffffff".\endif
     * \if Chinese the whiteboard background color.the format is "#ffffff".\endif*/
    public String backgroundColor;
}
