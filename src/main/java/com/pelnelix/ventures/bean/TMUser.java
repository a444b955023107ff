package com.pelnelix.ventures.bean;

/** The signed-in member, as the server's sign-in returns it. */
public class TMUser {
    private int member_id;
    private String nickname;

    public int getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }
}
