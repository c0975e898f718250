/*
 * Keeps one process-wide reference to the application and holds the current session's shared
 * objects: the account, the chosen child, one SOS contact and a contact list, a newly added child,
 * reminder settings and device update info. onCreate stores the instance, so getInstance returns
 * null until the framework has created the application. The adapters read string resources through
 * it. Each value is a plain field written by its setter and read by its getter, so every caller
 * shares the same objects.
 */
package com.renvovan.watch;

import android.app.Application;

import com.renvovan.watch.model.Account;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.ReminderSet;
import com.renvovan.watch.model.SosContact;
import com.renvovan.watch.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class WatchApp extends Application {
    
    private static WatchApp instance;
    private FamilyMember baby;
    private Account account;
    private SosContact contact;
    /**
     * Raw list of SosContact that stays null until addContact or setContacts runs.
     */
    private ArrayList contacts;
    private FamilyMember addedBaby;
    private ReminderSet reminderSet;
    private DeviceInfo updateInfo;
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
    
    public static final WatchApp getInstance() {
        return instance;
    }

    public final void setAccount(Account account) {
        this.account = account;
    }
    
    public final Account getAccount() {
        return this.account;
    }
    
    public final void setReminderSet(ReminderSet reminderSet) {
        this.reminderSet = reminderSet;
    }
    
    public final ReminderSet getReminderSet() {
        return this.reminderSet;
    }
    
    public final void setBaby(FamilyMember baby) {
        this.baby = baby;
    }
    
    public final FamilyMember getBaby() {
        return this.baby;
    }
    
    public final void setContact(SosContact contact) {
        this.contact = contact;
    }
    
    public final SosContact getContact() {
        return this.contact;
    }
    
    /**
     * Creates the list on first use, so contacts can be added without a prior setContacts.
     */
    public final void addContact(final SosContact sosContact) {
        if (contacts == null) {
            contacts = new ArrayList();
        }
        contacts.add(sosContact);
    }
    
    /**
     * Stores the caller's list itself, so later changes through either reference are shared.
     */
    public final void setContacts(final ArrayList list) {
        this.contacts = list;
    }
   
    /**
     * Removes only the last contact whose id equals contactId. With no match, remove(null) leaves
     * the list as it was unless it holds a null entry.
     */
    public final void removeContact(String contactId) {
        if (contacts != null) {
            SosContact item = null;
            for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
                SosContact contact = (SosContact) iterator.next();
                if (contact.getId().equals(contactId)) {
                    item = contact;
                }
            }
            contacts.remove(item);
        }
    }

    public final void setAddedBaby(final FamilyMember baby) {
        this.addedBaby = baby;
    }
    
    public final FamilyMember getAddedBaby() {
        return this.addedBaby;
    }

    public final void setUpdateInfo(final DeviceInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
    
    public final DeviceInfo getUpdateInfo() {
        return this.updateInfo;
    }
}
