// Stands in for the contact picker's Contact: a display name and its phone numbers by type
// (ContactsContract.CommonDataKinds.Phone.TYPE_*).
package com.onegravity.contactpicker.contact;

import android.provider.ContactsContract;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String displayName;
    private final HashMap<Integer, String> phones;

    public Contact(String displayName, Map<Integer, String> phones) {
        this.displayName = displayName;
        this.phones = new HashMap<>(phones);
    }

    /** A contact with just a mobile number. */
    public Contact(String displayName, String mobileNumber) {
        this(displayName, new HashMap<Integer, String>());
        phones.put(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, mobileNumber);
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The number of the given type, or null. */
    public String getPhone(int type) {
        return phones.get(type);
    }
}
