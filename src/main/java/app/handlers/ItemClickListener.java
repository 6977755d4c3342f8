/*
 * Single-method callback interface, implemented by whatever reacts to row taps.
 */
package app.handlers;

/**
 * Receives the adapter position of a tapped row from a holder that forwards its clicks.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
