/*
 * Message record whose is_read int acts as a flag: any nonzero value counts as read, and 0 counts
 * as unread.
 */
package com.syrimex.mys.model;

public class MessageModel {

    public String type;
    public String content;
    public long created;
    public int is_read;
    public boolean isRead() {
        return is_read != 0;
    }
}
