/*
 * Empty type with no members. ListRefresher declares its dataSource field with it.
 */
package com.welvazo.catchyou.test;

final class Placeholder {
}
