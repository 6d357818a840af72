// Stand-in for a Umeng social account (com.umeng.socialize.bean.SnsAccount).
package com.umeng.socialize.bean;

public class SnsAccount {
    private final String usid;
    private final Gender gender;
    private final String accountIconUrl;
    private final String userName;

    public SnsAccount(String usid, Gender gender, String accountIconUrl, String userName) {
        this.usid = usid;
        this.gender = gender;
        this.accountIconUrl = accountIconUrl;
        this.userName = userName;
    }
}
