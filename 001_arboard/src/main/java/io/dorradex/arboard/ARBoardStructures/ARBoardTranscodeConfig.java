package io.dorradex.arboard.ARBoardStructures;

/**
 * Unset fields keep Java defaults: strings are null and isStaticPPT is false, which selects
 * continuous conversion.
 */
public class ARBoardTranscodeConfig {
    /**\if English Minimum resolution to be converted. \endif
     * \if Chinese Minimum resolution to be converted. \endif
     */
    public String minResolution;
    /**\if English Select static or continuous PPT conversion. \endif
     * \if Chinese Select static or continuous PPT conversion. \endif
     */
    public boolean isStaticPPT;
    /**\if English The resolution of conversion result preview image. \endif
     * \if Chinese The resolution of conversion result preview image. \endif
     */
    public String thumbnailResolution;
}
