/*
 * Bundles an adapter, a kind code and a mutable item, so one class can serve as the click target
 * for several adapters.
 */
package app.ui;

/**
 * Click target a row holder keeps for its adapter. kind 13: topic rows of SearchableListAdapter;
 * TopicalViewHolder stores the tapped topic in item before opening it.
 */
public final class AdapterClickCallback {
    public final Object adapter;
    public final int kind;
    public Object item;

    public AdapterClickCallback(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }
}
