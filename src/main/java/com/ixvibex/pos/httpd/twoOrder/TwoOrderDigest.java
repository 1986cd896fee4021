/*
 * Lazily created shared holder for the login and password that the order requests read. The static
 * getters go through getInstance, so they return null until setDigest is called on that instance.
 */
package com.ixvibex.pos.httpd.twoOrder;

public class TwoOrderDigest {

    public static TwoOrderDigest instance;

    public static final String FILENAME = "2o.txt";

    private String login;
    private String password;

    public static String getLogin() {
        return getInstance().login;
    }

    public static String getPassword() {
        return getInstance().password;
    }

    public void setDigest(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public static TwoOrderDigest getInstance() {
        if (instance == null) {
            instance = new TwoOrderDigest();
        }
        return instance;
    }

}
