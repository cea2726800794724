/*
 * Empty marker interface for the object given to LoadMoreFooter's constructor.
 */
package com.welvazo.uisdk.view.freshandfooter;

public abstract interface FooterHost {

}
