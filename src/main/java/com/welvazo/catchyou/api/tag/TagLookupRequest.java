/*
 * Passes "tag_id" to FieldResponse as the field name it works with.
 */
package com.welvazo.catchyou.api.tag;

import com.welvazo.catchyou.api.protocol.base.FieldResponse;

public final class TagLookupRequest extends FieldResponse {
    public TagLookupRequest() {
        super("tag_id");
    }
}
