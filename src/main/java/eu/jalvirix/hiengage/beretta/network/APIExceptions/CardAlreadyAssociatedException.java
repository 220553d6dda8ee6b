/*
 * Checked exception with no fields or messages; callers tell it apart by type alone.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class CardAlreadyAssociatedException extends Exception {
}
