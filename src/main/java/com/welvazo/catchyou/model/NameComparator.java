package com.welvazo.catchyou.model;

import java.util.Comparator;

/**
 * 
 * 基于名字的比较器。
 */
public final class NameComparator implements Comparator {
	
	@Override
	public final int compare(Object o, Object p) {
		int ret = 0;
		User u1 = (User) o;	// user 1
		User u2 = (User) p;
		if (u1 != u2) {	// same means 0, all null or same object
			// Null users and null sort names come first. Names are compared ignoring case.
			if (u1 == null) {
				ret = -1;
			} else if (u2 == null) {
				ret = 1;
			} else {	// same &compare
				String name1 = u1.getSortName();	// 用拼音串排序
				String name2 = u2.getSortName();	// 如果没有，则用原始
				if (name1 != name2) {	// not same
					if (name1 == null) {
						ret = -1;	// set smaller
					} else if (name2 == null) {
						ret = 1;
					} else {
						ret = name1.compareToIgnoreCase(name2);
					}
				}
			}
		}
		return ret;
	}
}
