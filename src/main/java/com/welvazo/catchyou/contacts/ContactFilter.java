package com.welvazo.catchyou.contacts;

import com.welvazo.catchyou.model.User;

/**
 * 联系人筛选接口
 */
public interface ContactFilter {

    /**
     * 筛选联系人
     * 
     * @param contact 被筛选的联系人
     * @return <code>true</code> 符合筛选条件
     */
    boolean accept(User contact);

}
