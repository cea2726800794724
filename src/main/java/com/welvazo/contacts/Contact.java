/*
 * Holds one contact: its contact id, its display name, the phone text with dashes and spaces
 * removed, and phoneNumber, which ContactLoader packs as the parsed number shifted left 16 bits
 * plus the country zip code. Numeric fields use -1 for unset, and toString leaves out
 * normalizedPhone.
 */
package com.welvazo.contacts;

/**
 * 联系人基本信息
 * @see ContactLoader
 * @see ContactSnapshot
 *
 */
public final class Contact {

    /**联系人id**/
    public long contractId = -1L;
    /**电话号码**/
    public long phoneNumber = -1L;
    /**显示名**/
    public String displayName = null;
    /**已统一的电话号码**/
    public String normalizedPhone = null;
    /**同伴的id**/
    public long friendUid = -1L;

    @Override
    public final String toString() {

        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("[");
        localStringBuilder.append("contractID:"+contractId+",");
        localStringBuilder.append("friendUID:"+friendUid+",");
        localStringBuilder.append("phoneNumber:"+phoneNumber+",");
        localStringBuilder.append("name:"+displayName);
        localStringBuilder.append("]");
        return localStringBuilder.toString();

    }
}
