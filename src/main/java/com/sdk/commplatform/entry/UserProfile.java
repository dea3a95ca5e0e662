package com.sdk.commplatform.entry;

/**
 * The player's profile that queryUser reads and modifyUser sends.
 */
public class UserProfile {
    /**
     * modifyUser sends all three as query values, and queryUser fills them from the reply.
     */
    public String nickName;
    public String sex;
    public String birthday;
}
