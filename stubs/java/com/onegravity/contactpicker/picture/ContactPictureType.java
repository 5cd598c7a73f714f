// Stands in for the contact picker's ContactPictureType option (only the value the app passes).
package com.onegravity.contactpicker.picture;

public enum ContactPictureType {
    ROUND
}
