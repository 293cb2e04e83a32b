package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardElementType;

/**
 * \if English
 * dorradex board element info class.
 * \endif
 * \if Chinese
 * dorradex board element info class.
 * \endif
 */
public class ARBoardElementInfo {
    /**\if English whiteboard id.\endif
     * \if Chinese whiteboard id.\endif */
    public String boardId;
    /**\if English element type.\endif
     * \if Chinese element type.\endif */
    public ARBoardElementType type;
    /**\if English whiteboard element's id.\endif
     * \if Chinese whiteboard element's id.\endif */
    public String elementId;
    /**\if English img, gif,pdf resource download address.\endif
     * \if Chinese img, gif,pdf resource download address.\endif */
    public String url;
}
