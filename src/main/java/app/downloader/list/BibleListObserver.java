package app.downloader.list;

import androidx.work.WorkInfo;

import androidx.lifecycle.Observer;

import com.dalvitra.bibles.downloader.MainActivity;

import java.util.List;

/**
 * Both modes act the same way. A null or empty list is ignored.
 * Mode 2 (first run and pull-to-refresh) is apart: it reads the rows again once the version list refresh ends.
 */
public final class BibleListObserver implements Observer {
   public final int mode;
   public MainActivity activity;

          public BibleListObserver(int mode) {
               this.mode = mode;
          }

          public BibleListObserver(MainActivity activity, int mode) {
               this.mode = mode;
               this.activity = activity;
          }

@Override
        public final void onChanged(Object av) {
     if (mode == 2) {
          WorkInfo info = (WorkInfo) av;
          if (info != null && info.getState().isFinished()) {
               activity.loadBibles();
               activity.adapter.allItems.clear();
               activity.adapter.allItems.addAll(activity.translations);
               activity.adapter.notifyDataSetChanged();
               activity.swipeRefresh.setRefreshing(false);
          }
          return;
     }
     // Any value that is not a List throws ClassCastException here.
     List<?> varz = (List) av;
     // the state of the first entry is read but not used
     switch (mode) {
       case 0: {
          if (varz != null && !varz.isEmpty()){
               WorkInfo v = (WorkInfo) varz.get(0);
               int varx = v.getState().ordinal() + 1;
               }
               return;
       }
          default: {
               if (varz != null && !varz.isEmpty()){
               WorkInfo v = (WorkInfo) varz.get(0);
               int varw = v.getState().ordinal() + 1;
               }
     return;
          }
   }
}
}
