/*
 * A user profile kept as a flat holder of fields that DbHelper maps to the user table. It has one
 * TEXT column per String field and one INTEGER column for each of gender and createTime. UserDao
 * looks rows up through the three id fields and upserts whole entities. setGender(String) keeps
 * sex and gender in step for callers that pass text.
 */
package com.lansavel.lansavel.db.entity;

/**
 * The locally stored profile of the account or a visitor.
 */
public class UserEntity {
    /**
     * UserDao keys a save on the first non-empty of id, userId and accountId, in that order, and a
     * lookup matches any of the three. Changing which of them is filled changes which row a save
     * updates.
     */
    private String id = "";
    private String userId = "";
    private String accountId = "";
    private String nickName = "";
    private String headUrl = "";
    private String mobile = "";
    private String email = "";
    private String birthday = "";
    private String age = "";
    private String sex = "";
    private String height = "";
    private String weight = "";
    private String type = "";
    private String coachId = "";
    private String myCoachId = "";
    /**
     * These two are int fields, so they map to INTEGER columns. A NULL column read back leaves
     * them at 0.
     */
    private int gender;
    private int createTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCoachId() { return coachId; }
    public void setCoachId(String coachId) { this.coachId = coachId; }
    public String getMyCoachId() { return myCoachId; }
    public void setMyCoachId(String myCoachId) { this.myCoachId = myCoachId; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getCreateTime() { return createTime; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public void setGender(String gender) {
        // the same thing as sex, which the screens read back
        this.sex = gender;
        try {
            this.gender = Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            this.gender = 0;
        }
    }
}
