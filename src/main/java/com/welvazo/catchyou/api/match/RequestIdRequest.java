/*
 * Passes "request_id" to FieldResponse as its field name, built the same way as RequestIdQuery.
 */
package com.welvazo.catchyou.api.match;

import com.welvazo.catchyou.api.protocol.base.FieldResponse;

public final class RequestIdRequest extends FieldResponse {
    public RequestIdRequest() {
        super("request_id");
    }
}
