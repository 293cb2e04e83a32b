/*
 * Warning codes; the only one flags sync data that failed to parse.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum ARBoardWaringCode {
    AR_BOARD_WARING_SYNC_DATA_PARSE_FAILED
}
