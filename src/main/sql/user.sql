-- Schema of assets/user.sqlite: the per-user database that AccountManager.createUser copies to
-- getDatabasePath(<user_id>) (DatabaseInstaller.copyUserDatabase). DbOpenHelper creates no tables,
-- so every table the dao/model code reads or writes is here. Build:
--   rm -f ../assets/user.sqlite && sqlite3 ../assets/user.sqlite < user.sql
PRAGMA user_version = 1;

-- The signed-in account (AccountProfile.account, UserDao.saveAccount); joined with user on user_id.
CREATE TABLE account (
    user_id   TEXT PRIMARY KEY,
    phone     INTEGER,
    rr_uid    TEXT,
    rr_token  TEXT,
    rr        TEXT,
    wb_uid    TEXT,
    wb_token  TEXT,
    wb        TEXT
);

-- Every known user (self, friends, strangers): User.toContentValues / readCursor.
CREATE TABLE user (
    user_id        TEXT PRIMARY KEY,
    id             INTEGER,
    user_status    INTEGER DEFAULT 0,
    nick           TEXT,
    nick_pinyin    TEXT,
    avatar         TEXT,              -- AvatarUrls as JSON {small, medium, normal}
    note           TEXT,
    note_pinyin    TEXT,
    notify         INTEGER DEFAULT 0,
    relation       INTEGER DEFAULT 0, -- bits 1|2 allowed, 4 blocked, 0x10 muted
    match_by       INTEGER,
    my_time_start  INTEGER,
    my_time_end    INTEGER,
    his_time_start INTEGER,
    his_time_end   INTEGER,
    -- last location (LocationRecord / LocationInfo2)
    tag_name       TEXT,
    country        TEXT,
    province       TEXT,
    city           TEXT,
    district       TEXT,
    area           TEXT,
    street         TEXT,
    latitude       REAL,
    longitude      REAL,
    altitude       REAL,
    speed          INTEGER,
    source         INTEGER,
    accuracy       INTEGER,
    timestamp      INTEGER,           -- seconds
    distance       REAL
);

-- Friend list and blacklist (profile/friends, relation/blacklist): user ids joined with user.
CREATE TABLE friends (user_id TEXT);
CREATE TABLE blacks  (user_id TEXT);

-- Conversation list (GroupNotice): chats have notice_main_type < 0 and are keyed by
-- (group_id, user_id) with '' for a missing id (ConversationKey); notices have the main type >= 0.
CREATE TABLE conversation (
    group_id          TEXT DEFAULT '',
    user_id           TEXT DEFAULT '',
    notice_main_type  INTEGER DEFAULT -1,
    show              TEXT,
    timestamp         INTEGER,
    unread            INTEGER DEFAULT 0
);

-- Chat messages (Message2) and notices shown in a chat (is_notice = 1).
CREATE TABLE message (
    message_id      TEXT PRIMARY KEY,
    group_id        TEXT DEFAULT '',
    user_id         TEXT DEFAULT '',
    content_type    TEXT,
    content         TEXT,
    timestamp       INTEGER,
    is_notice       INTEGER DEFAULT 0,
    send_by_me      INTEGER DEFAULT 0,
    message_status  INTEGER DEFAULT 0
);
CREATE INDEX message_conversation ON message (group_id, user_id, timestamp);

-- Notices (Notice): type = main type << 16 | sub type.
CREATE TABLE notice (
    notice_id     TEXT PRIMARY KEY,
    type          INTEGER,
    timestamp     INTEGER,
    user_id       TEXT,
    nick          TEXT,
    avatar        TEXT,              -- JSON
    params        TEXT,              -- JSON
    content       TEXT,
    content_type  TEXT,
    message_id    TEXT
);

-- Named places (Tag): loc_id is LocationRecommender.buildLocationId.
CREATE TABLE tag (
    tag_id     TEXT PRIMARY KEY,
    frequency  INTEGER,
    loc_id     TEXT,
    tag_name   TEXT,
    country    TEXT,
    province   TEXT,
    city       TEXT,
    district   TEXT,
    area       TEXT,
    street     TEXT,
    latitude   REAL,
    longitude  REAL,
    altitude   REAL
);

-- Settings (SettingDao via ValueRecord).
CREATE TABLE setting (
    key    TEXT PRIMARY KEY,
    value  TEXT
);
