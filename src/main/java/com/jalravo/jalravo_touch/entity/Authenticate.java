/*
 * Public fields: an authenticated flag, farm id, user id and username.
 */
package com.jalravo.jalravo_touch.entity;

public class Authenticate {


    public boolean IsUserAuthenticated;
    public String FarmId;
    public String UserId;
    public String username;

}
