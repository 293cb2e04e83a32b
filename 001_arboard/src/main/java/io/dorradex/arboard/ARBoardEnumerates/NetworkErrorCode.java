/*
 * Network outcomes: timeout, bad response, general error, three WS failures, or no error.
 */
package io.dorradex.arboard.ARBoardEnumerates;

public enum  NetworkErrorCode {
    NETWORK_TIMEOUT, NETWORK_RESPONSE_ERROR, NETWORK_ERROR, WS_ABORT, WS_DISCONNECT, WS_ERR, NO_ERROR
}
