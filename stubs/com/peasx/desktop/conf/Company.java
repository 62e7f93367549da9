// Stand-in for the desktop library's company record, the one row of table company.
package com.peasx.desktop.conf;

public class Company {

    private long id;
    private String companyName = "";
    private String address = "";
    private String state = "";
    private String phone = "";
    private String email = "";
    private String gstin = "";
    private String onlineAccess = "N";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getGstin() { return gstin; }
    public void setGstin(String gstin) { this.gstin = gstin; }
    public String getOnlineAccess() { return onlineAccess; }
    public void setOnlineAccess(String onlineAccess) { this.onlineAccess = onlineAccess; }
}
