// Stands in for the contact picker's ContactSortOrder option (only the value the app passes).
package com.onegravity.contactpicker.contact;

public enum ContactSortOrder {
    AUTOMATIC
}
