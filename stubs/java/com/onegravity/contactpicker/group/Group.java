// Stands in for the contact picker's Group: a contact group's title and its member contacts.
package com.onegravity.contactpicker.group;

import com.onegravity.contactpicker.contact.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String displayName;
    private final ArrayList<Contact> contacts;

    public Group(String displayName, List<Contact> contacts) {
        this.displayName = displayName;
        this.contacts = new ArrayList<>(contacts);
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
