/*
 * Passes "permission_id" to FieldResponse as the field name it works with.
 */
package com.welvazo.catchyou.api.permission;

import com.welvazo.catchyou.api.protocol.base.FieldResponse;

public final class PermissionRequest extends FieldResponse {
    public PermissionRequest() {
        super("permission_id");
    }
}
