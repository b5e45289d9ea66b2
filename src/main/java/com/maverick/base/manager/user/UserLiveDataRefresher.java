/*
 * On each run, hooks the app user manager's users LiveData up to the repository's users LiveData,
 * skipping quietly when the repository or its LiveData is null.
 */
package com.maverick.base.manager.user;

import androidx.lifecycle.LiveData;

import com.maverick.base.database.entity.User;
import com.maverick.base.database.repository.UserRepository;

import java.util.List;

public final class UserLiveDataRefresher implements Runnable {
    public static final UserLiveDataRefresher INSTANCE = new UserLiveDataRefresher();

    @Override
    public final void run() {
        UserRepository repository = AppUserManager.INSTANCE.getRepository();
        if (repository != null) {
            LiveData<List<User>> users = repository.getUsers();
            if (users != null) {
                // The value from getUsersLiveData serves as the observer; with no lifecycle owner
                // it stays registered until removed, and this must run on the main thread.
                users.observeForever(AppUserManager.INSTANCE.getUsersLiveData());
            }
        }
    }

    private UserLiveDataRefresher() {}
}
