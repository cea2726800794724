package com.welvazo.catchyou.model;

import java.util.Comparator;

/**
 * 
 * 按授权剩余时间排序。
 */
public final class ExpireTimeComparator implements Comparator {
	
	@Override
	public final int compare(Object o, Object p) {
		int ret = 0;
		User u1 = (User) o;	// user 1
		User u2 = (User) p;
		if ((u1 != u2)) {	// same means 0, all null or same object
			if (u1 == null) {
				ret = -1;
			} else if (u2 == null) {
				ret = 1;
			} else {	// filters
				long l1 = u1.getStartTime();
				l1 = User.remainingTime(u1.getEndTime());	// use remaining.
				long l2 = u2.getStartTime();
				l2 = User.remainingTime(u2.getEndTime());	// use remaining.
				
				// -1 and 0 are special: equal values tie first, then unlimited and expired are
				// placed before plain seconds are compared.
				if (l1 == l2) {
					ret = 0;
				} else if (l1 == -1) {
					ret = 1;
				} else if (l1 == 0) {	// 1 is 0
					ret = -1;
				} else if (l2 == -1) {	// 1 not,2 is
					ret = -1;
				} else if (l2 == 0) {	// 2 is, 1 not.
					ret = 1;
				} else if (l1 > l2) {
					ret = 1;
				} else if (l1 < l2) {
					ret = -1;
				}
				
			}
		}
		// Negated, the order is unlimited first, then longer remaining, then 0 last. Null users
		// also end up last.
		return -ret;
	}
}
