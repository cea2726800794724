/*
 * Adds nothing to LoginResponse; it parses and holds the same four fields.
 */
package com.welvazo.catchyou.api.protocol.account;

public final class LoginSessionResponse extends LoginResponse {
}
