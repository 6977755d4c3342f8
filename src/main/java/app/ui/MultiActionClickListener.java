/*
 * Routes clicks for several unrelated screens through one listener, picking the behaviour by the
 * integer action and reading the untyped target, view, data and extra fields differently in each
 * branch. Action 0 resets a BookViewer's speech pitch and rate and saves them, action 2 toggles a
 * word-suggestion list in a HomeFragment, action 1 finds a named method on the view's Context by
 * reflection and calls it, and any other action starts a word search. Callers must pass objects of
 * the types each branch casts to, or the click throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.dalvitra.bibles.BookViewer;

import app.ui2.HomeFragment;
import app.ui2.SearchTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MultiActionClickListener implements
        View.OnClickListener {

    public final int action;
    /**
     * Not final because action 1 stores here the Context on which the named method was found, so
     * later clicks reuse it.
     */
    public Object target;
    public final View view;
    public final Object data;
    /**
     * For action 1 this holds the resolved Method once found; null means the lookup has not run
     * yet.
     */
    public Object extra;

    public MultiActionClickListener( Object target, View view, Object data, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.view = view;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Builds an action-1 listener that calls the public method named datas, which takes one View,
     * on the view's Context; target and extra start null, so the first click searches for it.
     */
    public MultiActionClickListener( View view, String datas) {
        action = 1;
        this.view = view;
        data = datas;
    }

    @Override
    public void onClick(View ownerView) {
        Method mResolvedMethod;
        String className;
        switch (action) {
            case 0:
                // Reset the pitch and rate values to default
                ((BookViewer) target).speechRate = 0.7F;
                ((BookViewer) target).voicePitch = 1.0F;

                ((TextView) view).setText(BookViewer.roundToOneDecimal(((BookViewer) target).voicePitch) + "f");
                ((TextView) data).setText(BookViewer.roundToOneDecimal(((BookViewer) target).speechRate) + "f");
                // extra must be the SharedPreferences; both values are stored rounded to one
                // decimal under the same keys the speech step buttons write, and apply saves
                // asynchronously.
                SharedPreferences.Editor editor = ((SharedPreferences) extra).edit();
                editor.putFloat("voicePitch", (float) BookViewer.roundToOneDecimal(((BookViewer) target).voicePitch));
                editor.putFloat("speechRate", (float) BookViewer.roundToOneDecimal(((BookViewer) target).speechRate));
                editor.apply();
                // Called after the fields change, so the spoken verse uses the restored pitch and
                // rate.
                BookViewer.speakFirstVerse(((BookViewer) target));
            break;
            case 2:
                // #2-WordSearchPopup RecyleView for Suggested word list start
                RecyclerView suggestedWordRecycleView = (RecyclerView) view;

                // A visible list is just hidden, so the same button both opens and closes it.
                if (suggestedWordRecycleView.getVisibility() == View.VISIBLE) {
                    suggestedWordRecycleView.setVisibility(View.GONE);
                } else {
                    // With no suggestions the list stays hidden and no adapter is built.
                    if (((ArrayList<String>) data).size() == 0) {
                        return;
                    }

                    suggestedWordRecycleView.setVisibility(View.VISIBLE);
                    ((HomeFragment) target).requireContext();
                    NestedAdapter suggestedWordAdapter = new NestedAdapter(
                            (ArrayList<String>) data, new WordItemClickListener() {
                        // Clicking the owner view runs this listener again, and since the list is
                        // now visible it takes the hiding branch.
                        @Override
                        public void onWordItemClick(String word, View itemView, int position) {
                            // #2 When user selects a suggested word set words input
                            // value to selected word
                            ((TextView) extra).setText(word);
                            // #2 Once word is selected hide the suggestion list
                            ownerView.performClick();
                        }
                    });
                    suggestedWordRecycleView.setLayoutManager(new LinearLayoutManager(
                            ((HomeFragment)target).requireContext()));
                    suggestedWordRecycleView.setAdapter(suggestedWordAdapter);
                }
                // #2 RecyleView for Suggested word list End
                break;
            // Any action other than 0, 1 and 2 lands here; switch labels match by value, so case 1
            // written after default still gets its own branch. view must be a TextInputEditText,
            // data a String array whose first element is passed as the task's third argument, and
            // extra the AlertDialog to close.
            default:
                // #3-WordSearchPopup Search Button Start
                // #3 Get Search string from search input and run Search
                String searchText = ((TextInputEditText) view)
                        .getText().toString();
                // Empty input only shows a toast and leaves the dialog open for another try.
                if (searchText.equals("")) {
                    Toast.makeText(((HomeFragment)target).requireContext(), "Search input is empty",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // #3 Start AsyncTask to Search User Word
                    String version = ((HomeFragment)target).requireContext().getSharedPreferences("bookVersion", Context.MODE_PRIVATE).getString("version", "kjv");
                    new SearchTask(((HomeFragment)target), searchText, version).execute(
                            searchText, version, ((String[])data)[0]);
                    Toast.makeText(((HomeFragment)target).requireContext(), "Searching....",
                            Toast.LENGTH_SHORT).show();
                    // #3 After the search starts close the dialog
                    ((androidx.appcompat.app.AlertDialog) extra).dismiss();
                }
                // #3-WordSearchPopup Search Button End
                break;
            // Resolution runs only while extra is null; after the first successful click the
            // cached Method and Context are reused.
            case 1:
                if (this.extra == null) {
                    final Context context = this.view.getContext();
                    final String methodName = (String) this.data;
                    Context c = context;
                    // Walks from the view's Context through each ContextWrapper base context,
                    // stopping at the first non-restricted one whose class has a public method of
                    // this name taking a single View; getMethod also finds inherited public
                    // methods.
                    while (true) {
                        if (c == null) {
                            className = null;
                            break;
                        }
                        try {
                            if (!c.isRestricted()) {
                                Method foundMethod = c.getClass().getMethod(methodName, View.class);
                                if (foundMethod != null) {
                                    mResolvedMethod = foundMethod;
                                    className = c.getClass().getName();
                                    this.target = c;
                                    extra = mResolvedMethod;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            // Failed to find method, keep searching up the hierarchy.
                        }

                        if (c instanceof ContextWrapper) {
                            c = ((ContextWrapper) c).getBaseContext();
                        } else {
                            // Can't search up the hierarchy, null out and fail.
                            c = null;
                        }
                    }

                    // A null class name means the whole chain was searched; the message names the
                    // view class and, when the view has an id, its resource entry name.
                    if (className == null) {
                        final int id = this.view.getId();
                        final String idText =
                                id == View.NO_ID ? "" : " with id '"
                                        + this.view.getContext().getResources().getResourceEntryName(id) + "'";
                        throw new IllegalStateException("Could not find method " + methodName
                                + "(View) in a parent or ancestor Context for android:onClick "
                                + "attribute defined on view " + this.view.getClass() + idText);
                    }
                }

                // The method is called on the Context it was found on, with the clicked view as
                // its argument; access and invocation failures are rethrown as
                // IllegalStateException with the cause kept.
                try {
                    ((Method) extra).invoke(target, ownerView);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(
                            "Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(
                            "Could not execute method for android:onClick", e);
                }
        }
    }
}
