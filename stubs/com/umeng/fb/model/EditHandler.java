// Stand-in for the Umeng feedback SDK (its user info), which can't be had here: the user's contact
// entries (type to value), kept on the device as JSON.
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EditHandler {
    private Map contact;

    public Map getContact() {
        return contact;
    }

    public void setContact(Map contact) {
        this.contact = contact;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (contact != null) {
                json.put("contact", new JSONObject(contact));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static EditHandler fromJson(JSONObject json) {
        EditHandler editHandler = new EditHandler();
        JSONObject contact = json.optJSONObject("contact");
        if (contact != null) {
            Map map = new HashMap();
            for (Iterator keys = contact.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                map.put(key, contact.optString(key));
            }
            editHandler.setContact(map);
        }
        return editHandler;
    }
}
