/*
 * Configures FieldResponse with the field name "request_id".
 */
package com.welvazo.catchyou.api.match;

import com.welvazo.catchyou.api.protocol.base.FieldResponse;

public final class RequestIdQuery extends FieldResponse {
    public RequestIdQuery() {
        super("request_id");
    }
}
