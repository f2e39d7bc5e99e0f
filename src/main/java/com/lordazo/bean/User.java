package com.lordazo.bean;

import java.util.Date;

/**
 * The logged-in user as UserHelper stores it. A new User is the placeholder for "nobody logged in".
 */
public class User {

    private Long id;
    private String phone;
    private String name;
    private String avatar;
    private String sex;
    private String token;
    private boolean isOnline;
    private String approvalStatus;
    /**
     * Last change, kept as epoch millis so that it survives the JSON round trip in UserHelper.
     */
    private Long date;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setDate(Date date) {
        this.date = date == null ? null : date.getTime();
    }

    /**
     * True when this is not a logged-in user: offline, without id, or without a token to send.
     */
    public boolean isNot() {
        return !isOnline || id == null || token == null || token.isEmpty();
    }

    public boolean isApproved() {
        return "approved".equals(approvalStatus);
    }

    public boolean isFemale() {
        return "female".equals(sex);
    }
}
