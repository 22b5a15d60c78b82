/*
 * Plain data holder for one chat message with an id, uid, content, role, time and a failure flag,
 * exposed through getters and setters.
 */
package com.renvozo.meiyancamera.bean;

public class Chat extends BaseBean {
    /**
     * All fields are boxed types, so an instance made with the no-argument constructor returns
     * null from every getter until it is set.
     */
    private Float id;
    private String uid;
    private String content;
    private Integer role;
    private String time;
    private Boolean chatFail;

    public Chat() {
    }

    /**
     * Copies each argument as given; nulls are stored without checks.
     */
    public Chat(Float id, String uid, String content, Integer role, String time, Boolean chatFail) {
        this.id = id;
        this.uid = uid;
        this.content = content;
        this.role = role;
        this.time = time;
        this.chatFail = chatFail;
    }

    public Boolean getChatFail() {
        return chatFail;
    }

    public String getContent() {
        return content;
    }

    public Float getId() {
        return id;
    }

    public Integer getRole() {
        return role;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setChatFail(Boolean chatFail) {
        this.chatFail = chatFail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Float id) {
        this.id = id;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
