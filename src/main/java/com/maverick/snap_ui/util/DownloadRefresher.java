/*
 * Single shared Runnable. When run, it registers SnapDownloadManager's cache list as a permanent
 * observer of the repository's download-file LiveData. If the repository or the LiveData is null,
 * it does nothing.
 */
package com.maverick.snap_ui.util;

import androidx.lifecycle.LiveData;

import com.maverick.base.database.entity.DownloadFileCache;
import com.maverick.base.database.repository.DownloadFileRepository;

import java.util.List;

public final class DownloadRefresher implements Runnable {
   public static final DownloadRefresher instance;

   @Override
   public void run() {
      DownloadFileRepository repository = SnapDownloadManager.INSTANCE.getRepository();
      if(repository != null) {
         LiveData<List<DownloadFileCache>> downloadFiles = repository.getDownloadFiles();
         if(downloadFiles != null) {
            // observeForever has no lifecycle owner, so the observer stays until it is removed.
            // LiveData requires this call on the main thread.
            downloadFiles.observeForever(SnapDownloadManager.INSTANCE.getCacheList());
         }
      }

   }

   static {
      DownloadRefresher refresher = new DownloadRefresher();
      instance = refresher;
   }

   private DownloadRefresher() {
   }
}
