/*
 * Outcome codes returned by task work, covering general, network, data and username-related
 * results.
 */
package com.valmetor.app.help.basetask;

public enum TaskResult {
    OK, FAILED, NETWORK_ERROR, NO_DATA, NO_MORE, RENAME, USERNAME_EXISTS, USERNAME_NOT_EXISTS, USERNAME_ALREADY_LOGIN, USERNAME_PASSWORD_ERROR;
}
