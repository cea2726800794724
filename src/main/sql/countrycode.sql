-- Schema and rows of assets/countrycode.sqlite, the dialing codes that contacts/ContactLoader and
-- the phone screens read (columns per sdk.util.phone.CountryCode.fromCursor; phoneNumberRegex
-- matches the national number). Build:
--   rm -f ../assets/countrycode.sqlite && sqlite3 ../assets/countrycode.sqlite < countrycode.sql
PRAGMA user_version = 1;

CREATE TABLE countryCode (
    zipCode           INTEGER NOT NULL,  -- international dialing code
    countryCode       TEXT NOT NULL,     -- ISO 3166 code
    countryName       TEXT NOT NULL,
    phoneNumberRegex  TEXT NOT NULL
);

INSERT INTO countryCode VALUES (86,  'CN', '中国',     '1[3-9][0-9]{9}');
INSERT INTO countryCode VALUES (852, 'HK', '中国香港', '[5-9][0-9]{7}');
INSERT INTO countryCode VALUES (853, 'MO', '中国澳门', '6[0-9]{7}');
INSERT INTO countryCode VALUES (886, 'TW', '中国台湾', '9[0-9]{8}');
INSERT INTO countryCode VALUES (1,   'US', '美国',     '[2-9][0-9]{9}');
INSERT INTO countryCode VALUES (44,  'GB', '英国',     '7[0-9]{9}');
INSERT INTO countryCode VALUES (81,  'JP', '日本',     '[789]0[0-9]{8}');
INSERT INTO countryCode VALUES (82,  'KR', '韩国',     '1[0-9]{8,9}');
INSERT INTO countryCode VALUES (65,  'SG', '新加坡',   '[89][0-9]{7}');
INSERT INTO countryCode VALUES (61,  'AU', '澳大利亚', '4[0-9]{8}');
