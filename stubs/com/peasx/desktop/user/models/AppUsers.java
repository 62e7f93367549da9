// Stand-in for the desktop library's user record, a row of table app_users.
package com.peasx.desktop.user.models;

public class AppUsers {

    private long id;
    private String userName = "";
    private String fullName = "";
    private String userType = "";
    private String phoneNo = "";

    public String getUserType() { return userType; }
    public String getPhoneNo() { return phoneNo; }

    /** The user's id, as the contact serial number of the user lists. */
    public long getContSlNo() { return id; }
    /** The user's full name. */
    public String getContactName() { return fullName; }
}
