// Stands in for the contact picker's ContactDescription option (only the value the app passes).
package com.onegravity.contactpicker.contact;

public enum ContactDescription {
    ADDRESS
}
