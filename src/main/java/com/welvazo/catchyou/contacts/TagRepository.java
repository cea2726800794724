/*
 * Reads, upserts and deletes rows of the tag table through TagDao.openDb. Each call opens a
 * readable or writable ExternalDatabase and closes it when done. findNearestTagName builds on
 * queryAllTags, loading every tag fresh from the database and choosing the closest one under 500.0
 * from a point. The static tags field is set by saveTags and reset by clearTags; none of the query
 * methods here read it.
 */
package com.welvazo.catchyou.contacts;

import android.database.Cursor;

import com.welvazo.catchyou.dao.TagDao;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.Tag;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.Logger;

import java.util.ArrayList;

/**
 * 地点数据的读取、保存与缓存
 */
public final class TagRepository {
    /**
     * 最近一次保存的地点列表
     */
    public static ArrayList tags = null;

    /**
     * Returns the tag built from the first row matching tagId, or null when there is no match, the
     * database is unreadable or the query fails.
     */
    public static Tag queryTagById(String tagId) {
        Tag tag = null;

        ExternalDatabase db = TagDao.openDb();
        if (db.openReadable()) {
            Cursor cursor = db.query("tag", null, "tag_id=?", new String[] {
                    tagId
            });

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    tag = new Tag();
                    tag.readFromCursor(cursor);
                }

                cursor.close();
            }

            db.close();
        }

        return tag;
    }

    public static String findNearestTagName(GeoPoint location) {
        String name = null;

        // A null or invalid location returns null before any database work.
        if (location == null) {
            return name;
        }

        // 过滤非法数据
        if (!location.isValid()) {
            return name;
        }

        // Read from database.
        ArrayList<Tag> tags = queryAllTags();

        // queryAllTags returns null only when the database is unreadable or the query fails; an
        // empty table still leads to null further down, through tagList.
        if (tags == null) {
            return name;
        }
        else {
            Tag tag;
            double dts;
            int m = tags.size();

            ArrayList tagList = null;
            ArrayList<Double> disances = null;

            for (int i = 0; i < m; i++) {
                tag = tags.get(i);
                if (tag == null) {
                    continue;
                }
                dts = location.distanceTo(tag.location);
                // Tags whose distance is NaN or 500.0 or more are dropped, so a tag at exactly
                // 500.0 is excluded.
                if (Double.isNaN(dts) || (dts >= 500.0)) {
                    // 距离过大的过滤
                    continue;
                }

                // Candidate tags and their distances are kept in two parallel lists with matching
                // indices.
                if (tagList == null) {
                    tagList = new ArrayList(3);
                }

                if (disances == null) {
                    disances = new ArrayList<Double>(3);
                }

                tagList.add(tag);
                disances.add(dts);
            }

            if (tagList == null) {
                return name;
            }

            int c = tagList.size();
            if (c == 0) {
                return name;
            }

            Tag mindis = (Tag) tagList.get(0);
            double min = (Double) disances.get(0);
            // A linear scan for the minimum distance; the strict < keeps the earlier tag on a tie.
            // For distances 120, NaN, 80 and 600, the candidates are 120 and 80, so the tag at 80
            // wins.
            for (int i = 1; i < c; i++) {
                Tag tmp = (Tag) tagList.get(i);
                double tmpd = (Double) disances.get(i);

                if (tmpd < min) {
                    mindis = tmp;
                    min = tmpd;
                }
            }

            if (mindis != null) {
                name = mindis.tagName;
            }
        }

        return name;
    }
    
    /**
     * Returns an empty list for an empty table and null when the database is unreadable or the
     * query fails.
     */
    public static ArrayList<Tag> queryAllTags() {
        ArrayList<Tag> tags = null;

        ExternalDatabase db = TagDao.openDb();
        if (db.openReadable()) {
            Cursor cursor = db.query("tag", null, null, null);

            if (cursor != null) {
                tags = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    Tag tag = new Tag();
                    tag.readFromCursor(cursor);

                    tags.add(tag);
                }

                cursor.close();
            }

            db.close();
        }

        return tags;
    }

    /**
     * 插入地点数据
     * 
     * @param tag 地点数据
     * @return 数据库是否可写
     */
    public static boolean insertTag(Tag tag) {
        boolean success = true;

        ExternalDatabase db = TagDao.openDb();
        // The row is upserted keyed on tag_id. The returned true reports only that the database
        // opened writable, not the result of the upsert.
        if (db.openWritable()) {
            String message = "insertTag:" + db.upsert(
                    "tag",
                    tag.toContentValues(),
                    "tag_id");

            Logger.logMarker();
            db.close();
        }
        else {
            success = false;
        }

        return success;
    }

    public static boolean saveTags(ArrayList tags) {
        // The list is kept in the static tags field before it is written, even if
        // TagDao.insertTags then fails.
        TagRepository.tags = tags;
        return TagDao.insertTags(tags);
    }

    public static void clearTags() {
        tags = null;
    }

    public static boolean deleteTag(String tagId) {
        boolean success = true;

        ExternalDatabase db = TagDao.openDb();
        // As in insertTag, true means only that the database opened writable; deleting an id that
        // is not present still returns true.
        if (db.openWritable()) {
            db.delete(
                    "tag",
                    "tag_id=?",
                    new String[] {
                            tagId
                    });
            db.close();
        }
        else {
            success = false;
        }

        return success;
    }

}
