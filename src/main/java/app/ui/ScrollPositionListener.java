/*
 * Remembers the scroll position of a chapter's verse list for three screens chosen by action code:
 * 0 is a BookViewer, 1 a BibleFragment and any other value a BibleReading. On each scroll callback
 * it saves the first visible item index under the book name joined with the chapter number, and
 * copies it into the owner's field. Action 1 also queries the list's own layout manager, and the
 * last action notifies the reading screen.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BibleFragment;
import com.dalvitra.bibles.BookViewer;
import com.dalvitra.bibles.calmevik.BibleReading;

public final class ScrollPositionListener extends RecyclerView.OnScrollListener
{
   public final int action;
   public final LinearLayoutManager layoutManager;
   public final Object owner;

   public ScrollPositionListener(Object owner, LinearLayoutManager layoutManager, int action) {
      this.action = action;
      this.owner = owner;
      this.layoutManager = layoutManager;
   }

   private void onScrollDragging(RecyclerView recyclerView, int state) {}

   private void onScrollIdle(RecyclerView recyclerView, int state) {}

   private void onScrollSettling(RecyclerView recyclerView, int state) {}

   /**
    * State changes are ignored; all the work happens in onScrolled.
    */
   @Override
   public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
   }

   @Override
   public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      switch(this.action) {
      case 0: {
         BookViewer viewer = (BookViewer)this.owner;
         LinearLayoutManager manager = this.layoutManager;
         int position = manager.findFirstVisibleItemPosition();
         // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is shown, and then
         // nothing is saved.
         if (position != -1) {
            SharedPreferences.Editor editor = viewer.lastPositionPrefs.edit();
            // The key is the book name followed by the chapter number, so book "John", chapter 3,
            // scrolled to item 12 stores 12 under "John3".
            editor.putInt(viewer.bookName + viewer.chapterNumber, position);
            // This runs on every scroll callback, so one fling can write many times; apply() does
            // the disk write asynchronously.
            editor.apply();
            viewer.scrollPosition = position;
            manager.findLastVisibleItemPosition();
         }
         break;
      }
      case 1: {
         BibleFragment fragment = (BibleFragment)this.owner;
         LinearLayoutManager manager = this.layoutManager;
         int position = manager.findFirstVisibleItemPosition();
         if (position != -1) {
            SharedPreferences.Editor editor = fragment.positionPrefs.edit();
            editor.putInt(fragment.bookName + fragment.chapterNumber, position);
            editor.apply();
            fragment.savedPosition = position;
            manager.findLastVisibleItemPosition();
         }

         LinearLayoutManager visibleManager = (LinearLayoutManager)recyclerView.getLayoutManager();
         visibleManager.findFirstCompletelyVisibleItemPosition();
         break;
      }
      default: {
         BibleReading reading = (BibleReading)this.owner;
         LinearLayoutManager manager = this.layoutManager;
         int position = manager.findFirstVisibleItemPosition();
         if (position != -1) {
            SharedPreferences.Editor editor = reading.lastPositionPrefs.edit();
            editor.putInt(reading.bookName + reading.chapterNumber, position);
            editor.apply();
            reading.savedScrollPos = position;
            manager.findLastVisibleItemPosition();
         }

         // Called on every scroll event, even when no position was saved.
         reading.onVersesScrolled();
      }
      }

   }
}
