package io.dorradex.arboard.ARBoardStructures;

/**
 * dorradex Cursor Icon configuration file.
 */
public class ARBoardCursorIcon {
    /**\if English Cursor icon's offset direction in the horizontal direction.Cursor icon will be placed on tip of the offset.\endif
     * \if Chinese Cursor icon's offset direction in the horizontal direction.Cursor icon will be placed on tip of the offset.\endif
     * */
    public int offsetX;
    /**\if English Cursor icon's offset direction in the Vertical direction.Cursor icon will be placed on tip of the offset.\endif
     * \if Chinese Cursor icon's offset direction in the vertical direction.Cursor icon will be placed on tip of the offset.\endif */
    public int offsetY;
    /**\if English Cursor icon url or binary data after base64 encoding. \endif
     * \if Chinese url / base64 encode icon data.\endif */
    public String url;
    /**\if English Resolving platform cursor icon style,the platform uses default cursor icon style when is null, the most common use is "none" \endif
     * \if Chinese resolving platform cursor style,using default platform style while null, commonly used is "none"\endif */
    public String cursor;
}
