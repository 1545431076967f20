/*
 * Mutable record of six public strings: an id, two names, info, link and photo.
 */
package com.landalin.topblogers.data;

public class Bloger {
    public String uid;
    public String real_name;
    public String nick_name;
    public String info;
    public String link;
    public String photo;
}
