package app.downloader.list;

import workstatus.WorkStatus;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Both modes act the same way. A null or empty list is ignored.
 */
public final class BibleListObserver implements Observer {
   public final int mode;

          public BibleListObserver(int mode) {
               this.mode = mode;
          }

@Override
        public final void onChanged(Object av) {
     // Any value that is not a List throws ClassCastException here.
     List<?> varz = (List) av;
     // the state of the first entry is read but not used
     switch (mode) {
       case 0: {
          if (varz != null && !varz.isEmpty()){
               WorkStatus v = (WorkStatus) varz.get(0);
               int varx = v.state;
               }
               return;
       }
          default: {
               if (varz != null && !varz.isEmpty()){
               WorkStatus v = (WorkStatus) varz.get(0);
               int varw = v.state;
               }
     return;
          }
   }
}
}
