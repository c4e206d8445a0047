package com.galriren.bgi.pojo;

import java.io.Serializable;

/**
 * One mail recipient from the user search. Serializable, because the picked list travels back to
 * the compose screens in a bundle.
 */
public class MailSearchListPojo implements Serializable {

    String Name;
    String Email;
    String UserId;
    String UserType;
    boolean checked;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
