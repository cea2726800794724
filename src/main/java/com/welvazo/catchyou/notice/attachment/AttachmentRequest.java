/*
 * Packs the attachment type into a one-entry Bundle under "type"; the file field is never written
 * by toBundle.
 */
package com.welvazo.catchyou.notice.attachment;

import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;

import java.io.File;

public final class AttachmentRequest extends BundleWriter {
    
    public File file = null;
    
    public int type = 0;
    
    @Override
    public final Bundle toBundle() {
        Bundle b = createBundle(1);
        putInt(b, "type", type);
        return b;
    }
    
}
