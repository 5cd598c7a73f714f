// Stands in for the contact picker's ContactPickerActivity: a multiple-choice list of the phone's contact groups
// and of its contacts that have a mobile number. Its OK button returns RESULT_OK with "RESULT_CONTACT_DATA"
// (ArrayList<Contact>) and "RESULT_GROUP_DATA" (ArrayList<Group>). The app's display extras are ignored.
package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.group.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactPickerActivity extends Activity {
    private final List<Object> items = new ArrayList<>(); // groups first, then contacts
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        // onCreate never reads the launching intent, so the sort order, description and picture
        // type options the app passes have no effect in this stub, unlike the library's picker,
        // which applies them to its list. Groups are listed first, then contacts, so the same
        // index in items and labels names the same entry, and returnSelection relies on that
        // order.
        Map<Long, Contact> contacts = loadContacts();
        for (Group g : loadGroups(contacts)) {
            items.add(g);
            labels.add(g.getDisplayName() + " (" + g.getContacts().size() + ")");
        }
        for (Contact c : contacts.values()) {
            items.add(c);
            labels.add(c.getDisplayName() + "  " + c.getPhone(Phone.TYPE_MOBILE));
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void returnSelection() {
        ArrayList<Contact> contacts = new ArrayList<>();
        ArrayList<Group> groups = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked == null || !checked.get(i)) continue;
            Object item = items.get(i);
            if (item instanceof Group) groups.add((Group) item);
            else contacts.add((Contact) item);
        }
        Intent data = new Intent();
        data.putExtra("RESULT_CONTACT_DATA", contacts);
        data.putExtra("RESULT_GROUP_DATA", groups);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Contacts with a mobile number, by contact id, in name order. */
    private Map<Long, Contact> loadContacts() {
        Map<Long, String> names = new LinkedHashMap<>();
        Map<Long, Map<Integer, String>> phones = new HashMap<>();
        Cursor c = query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE},
                null, null, Phone.DISPLAY_NAME + " ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    long id = c.getLong(c.getColumnIndex(Phone.CONTACT_ID));
                    if (!names.containsKey(id)) {
                        names.put(id, c.getString(c.getColumnIndex(Phone.DISPLAY_NAME)));
                        phones.put(id, new HashMap<Integer, String>());
                    }
                    int type = c.getInt(c.getColumnIndex(Phone.TYPE));
                    if (!phones.get(id).containsKey(type)) phones.get(id).put(type, c.getString(c.getColumnIndex(Phone.NUMBER)));
                }
            } finally {
                c.close();
            }
        }
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        for (Map.Entry<Long, String> e : names.entrySet()) {
            Map<Integer, String> numbers = phones.get(e.getKey());
            if (numbers.get(Phone.TYPE_MOBILE) != null) contacts.put(e.getKey(), new Contact(e.getValue(), numbers));
        }
        return contacts;
    }

    /** The contact groups, each with its members that are among the given contacts. */
    private List<Group> loadGroups(Map<Long, Contact> contacts) {
        Map<Long, List<Contact>> members = new HashMap<>();
        Cursor c = query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.CONTACT_ID, GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.MIMETYPE + "=?", new String[]{GroupMembership.CONTENT_ITEM_TYPE}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Contact contact = contacts.get(c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID)));
                    long group = c.getLong(c.getColumnIndex(GroupMembership.GROUP_ROW_ID));
                    if (contact == null) continue;
                    if (!members.containsKey(group)) members.put(group, new ArrayList<Contact>());
                    if (!members.get(group).contains(contact)) members.get(group).add(contact);
                }
            } finally {
                c.close();
            }
        }
        List<Group> groups = new ArrayList<>();
        c = query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE + " ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    List<Contact> m = members.get(c.getLong(c.getColumnIndex(ContactsContract.Groups._ID)));
                    groups.add(new Group(c.getString(c.getColumnIndex(ContactsContract.Groups.TITLE)),
                            m != null ? m : new ArrayList<Contact>()));
                }
            } finally {
                c.close();
            }
        }
        return groups;
    }

    /** A query, or null when there is no provider or no permission. */
    private Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        try {
            return getContentResolver().query(uri, projection, selection, args, sort);
        } catch (RuntimeException e) { // SecurityException without READ_CONTACTS
            Log.w("ContactPicker", "cannot read " + uri, e);
            return null;
        }
    }
}
