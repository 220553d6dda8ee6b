/*
 * Registers a user with an identity token and returns a string result.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

public interface IRegistrationProvider {

    String register(@NonNull String userId, @NonNull String identityToken);
}
