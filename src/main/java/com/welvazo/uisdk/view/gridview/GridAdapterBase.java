/*
 * Abstract base class with no members other than a no-argument constructor.
 */
package com.welvazo.uisdk.view.gridview;

public abstract class GridAdapterBase {

	public GridAdapterBase() {
		super();
	}
	
}
