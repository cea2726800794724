package com.welvazo.catchyou.dao;

import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

/**
 * Stores tags in the "tag" table.
 */
public final class TagDao extends DbBase {

    /**
     * Upserts keyed on tag_id. A null list or null tag throws inside the try, so the batch is
     * rolled back and false is returned.
     */
    public static boolean insertTags(ArrayList<Tag> tagList) {
        boolean result = false;
        ExternalDatabase db = openDb();
        if (db.openWritable()) {
            db.beginTransaction();
            try {
                for (Tag tag : tagList) {
                    String message = "insertTag:" + db.upsert("tag", tag.toContentValues(), "tag_id");
                    Logger.logMarker();
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                // failures leave the transaction unmarked, so it is rolled back
            } finally {
                db.endTransaction();
            }

            db.close();
        }
        return result;
    }

}
