/*
 * Holds one contact group: an id, a name and a default flag, all strings with plain accessors.
 */
package com.jalravo.jalravo_touch.entity;

public class ContactGroup {

    /**
     * A string rather than a boolean, so callers compare its text to decide whether the group is
     * the default.
     */
    private String IsDefault;
    private String GroupId;
    private String Groupname;

    public String getGroupId() { return GroupId; }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getGroupname() {
        return Groupname;
    }

    public void setGroupname(String Groupname) {
        this.Groupname = Groupname;
    }

    public String getIsDefault() { return IsDefault; }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }
}
