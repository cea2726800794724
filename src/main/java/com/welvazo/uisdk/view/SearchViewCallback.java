/*
 * Events a SearchView reports to its owner: expand, collapse, search, reset and complete.
 */
package com.welvazo.uisdk.view;

public interface SearchViewCallback 
{
	public void onExpanded();
	
	public void onCollapsed();
	
	public Object submitSearch(String keyword, boolean isLoadMore);
	
	public void onReset();
	
	public void onComplete();
}
