package com.welvazo.map;

import com.welvazo.catchyou.R;

/**
 * Resource id of the map layout.
 */
public final class MapResources {
	   /**
	    * Assigned once, in the static block, from the generated R id.
	    */
	   public static final int mapLayoutId;
	    static {
	        mapLayoutId = R.id.map;
	    }
}
