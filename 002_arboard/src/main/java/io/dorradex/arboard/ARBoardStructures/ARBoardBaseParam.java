/*
 * Bundles the four groups of settings used to set up a board: general options, drawing and text
 * style, permissions, and server connection. The shorter constructors form a chain: each fills the
 * groups it is not given with a fresh default instance and delegates, ending at the four-argument
 * constructor, so new ARBoardBaseParam() yields four default groups. All fields are public and
 * mutable, so settings can also be changed after construction.
 */
package io.dorradex.arboard.ARBoardStructures;

import io.dorradex.arboard.ARBoardEnumerates.ARBoardTextStyle;
import io.dorradex.arboard.ARBoardEnumerates.ARBoardToolType;

public class ARBoardBaseParam {
    public ARBoardBaseParam.ARBoardInitConfig config;
    public ARBoardBaseParam.ARBoardInitStyleConfig styleConfig;
    public ARBoardBaseParam.ARBoardInitAuthConfig authConfig;
    public ARBoardBaseParam.ARBoardInitServerParam serverParam;
    public ARBoardBaseParam() {
        this(new ARBoardBaseParam.ARBoardInitConfig(), new ARBoardBaseParam.ARBoardInitStyleConfig(), new ARBoardBaseParam.ARBoardInitAuthConfig(), new ARBoardBaseParam.ARBoardInitServerParam());
    }

    public ARBoardBaseParam(ARBoardBaseParam.ARBoardInitConfig config) {
        this(config, new ARBoardBaseParam.ARBoardInitStyleConfig(), new ARBoardBaseParam.ARBoardInitAuthConfig(), new ARBoardBaseParam.ARBoardInitServerParam());
    }

    public ARBoardBaseParam(ARBoardBaseParam.ARBoardInitConfig config, ARBoardBaseParam.ARBoardInitStyleConfig styleConfig) {
        this(config, styleConfig, new ARBoardBaseParam.ARBoardInitAuthConfig(), new ARBoardBaseParam.ARBoardInitServerParam());
    }

    public ARBoardBaseParam(ARBoardBaseParam.ARBoardInitConfig config, ARBoardBaseParam.ARBoardInitStyleConfig styleConfig, ARBoardBaseParam.ARBoardInitAuthConfig authConfig) {
        this(config, styleConfig, authConfig, new ARBoardBaseParam.ARBoardInitServerParam());
    }

    /**
     * Stores the four references as passed with no null check, so passing null here or to any
     * shorter overload leaves that group null; the group objects are shared with the caller, not
     * copied.
     */
    public ARBoardBaseParam(ARBoardBaseParam.ARBoardInitConfig config, ARBoardBaseParam.ARBoardInitStyleConfig styleConfig, ARBoardBaseParam.ARBoardInitAuthConfig authConfig, ARBoardBaseParam.ARBoardInitServerParam serverParam) {
        this.config = config;
        this.styleConfig = styleConfig;
        this.authConfig = authConfig;
        this.serverParam = serverParam;
    }

    public static class ARBoardInitConfig {
        public String ratio = "16:9";
        public int scale = 100;
        public ARBoardToolType toolType = ARBoardToolType.AR_BOARD_TOOL_TYPE_PEN;
        public int imageResourceLoadTimeout = 30000;

        public ARBoardInitConfig() {
        }
    }

    public static class ARBoardInitStyleConfig {
        public ARBoardTextStyle textStyle = ARBoardTextStyle.AR_BOARD_TEXT_STYLE_NORMAL;
        public int textSize = 15;
        /**
         * Colours are held as hex strings in #RRGGBB form; the defaults give dark grey text, a
         * black brush, a white background and a light grey selection box.
         */
        public String textColor = "#333333";
        public String brushColor = "#000000";
        public int brushThin = 2;
        public String globalBackgroundColor = "#FFFFFF";
        public String selectBoxColor = "#CCCCCC";

        public ARBoardInitStyleConfig() {
        }
    }

    public static class ARBoardInitAuthConfig {
        public boolean drawEnable = true;
        public String progressBarUrl = "";
        public boolean progressEnable = true;

        public ARBoardInitAuthConfig() {
        }
    }

    /**
     * Each new instance starts with an empty address, port 0 and wss false until the caller
     * assigns these public fields.
     */
    public static class ARBoardInitServerParam {
        public String serverAddr = "";
        public int port = 0;
        public boolean wss = false;

        public ARBoardInitServerParam() {
        }
    }
}
