/*
 * Orders User objects for a list. Nulls go last, and users whose hasStatus() is false come before
 * those where it is true. Users with a status are ordered newest location time first. The rest are
 * ordered by ascending distance, with unknown (NaN) distances last; ties go first to a null
 * location, then to the newer location timestamp.
 */
package com.welvazo.catchyou.model;

import java.util.Comparator;

/**
 * 
 * 基于距离的排序器。
 */
public final class DistanceComparator implements Comparator {
	
	@Override
	public final int compare(Object o, Object p) {
		int ret = 0;
		User u1 = (User) o;
		User u2 = (User) p;
		if ((u1 != u2)) {	// same means 0, all null or same object
			if (u1 == null) {
				ret = 1;
			} else if (u2 == null) {
				ret = -1;
			} else {
				// compare
				boolean stat1 = u1.hasStatus();
				boolean stat2 = u2.hasStatus();
				if (stat1) {
					if (stat2) {
						long i1 = u1.getLocationTime();
						long i2 = u2.getLocationTime();
						if (i1 < i2) {
							ret = 1;
						} else if (i1 > i2) {
							ret = -1;
						} else {
							ret = 0;
						}
					} else {
						ret = 1;
					}
				} else if (stat2) {	// stat 1 false
					ret = -1;
				} else {
					double d1 = u1.getDistance();	// m
					double d2 = u2.getDistance();
					boolean uk1 = Double.isNaN(d1);
					boolean uk2 = Double.isNaN(d2);
					// Two NaN distances compare as equal here, because the location tie-break
					// below runs only when both distances are known and equal.
					if (uk1) {
						if (!uk2) {
							ret = 1;
						}
					} else if (uk2) {
						ret = -1;
					} else if (d1 < d2) {
						ret = -1;
					} else if (d1 > d2) {
						ret = 1;
					} else if (u1.location != u2.location) {
						if (u1.location == null) {
							ret = -1;
						} else if (u2.location == null) {
							ret = 1;
						} else {	// comp time
							long l1 = u1.location.timestamp;
							long l2 = u2.location.timestamp;
							if (l1 < l2) {
								ret = 1;
							} else if (l1 > l2) {
								ret = -1;
							} else {
								ret = 0;
							}
						}
					}
				}
			}
		}
		return ret;
	}
}
