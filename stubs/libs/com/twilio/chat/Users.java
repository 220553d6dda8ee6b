// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

public class Users {

    private final User myUser;

    Users(ChatClient client) { myUser = new User(client); }

    /** The user this client is connected as. */
    public User getMyUser() { return myUser; }
}
