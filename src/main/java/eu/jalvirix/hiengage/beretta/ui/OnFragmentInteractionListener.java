package eu.jalvirix.hiengage.beretta.ui;

/**
 * Implemented by the activities hosting the dashboard and equipment fragments, so a fragment can
 * tell its host that something happened in it.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction();
}
