/*
 * Supplies a token string for a given user id.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

public interface ITokenProvider {

    String getToken(@NonNull String userId);
}
