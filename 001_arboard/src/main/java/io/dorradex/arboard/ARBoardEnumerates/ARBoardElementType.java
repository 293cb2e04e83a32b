/*
 * Kinds of board elements: image, H5 page, custom graph, audio, global audio.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardElementType {

    AR_BOARD_ELEMENT_IMAGE,
    AR_BOARD_ELEMENT_H5,
    AR_BOARD_ELEMENT_CUSTOM_GRAPH,
    AR_BOARD_ELEMENT_AUDIO,
    AR_BOARD_ELEMENT_GLOBAL_AUDIO,
};
