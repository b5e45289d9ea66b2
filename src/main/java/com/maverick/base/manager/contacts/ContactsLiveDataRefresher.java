/*
 * On each run, attaches the contacts manager's phonebook observer to the repository's phone book
 * users LiveData, doing nothing when the repository or that LiveData is null.
 */
package com.maverick.base.manager.contacts;

import androidx.lifecycle.LiveData;

import com.maverick.base.database.entity.PhoneBookUser;
import com.maverick.base.database.repository.PhonebookUserRepository;

import java.util.List;

public final class ContactsLiveDataRefresher implements Runnable {
    public static final ContactsLiveDataRefresher INSTANCE = new ContactsLiveDataRefresher();

    @Override
    public final void run() {
        PhonebookUserRepository repository = ContactsManager.INSTANCE.getRepository();
        if (repository != null) {
            LiveData<List<PhoneBookUser>> phoneBookUsers = repository.getPhoneBookUsers();
            if (phoneBookUsers != null) {
                // observeForever has no lifecycle owner, so the observer stays registered until
                // removed elsewhere; LiveData requires this call on the main thread.
                phoneBookUsers.observeForever(ContactsManager.phoneBookObserver);
            }
        }
    }

    private ContactsLiveDataRefresher() {}
}
