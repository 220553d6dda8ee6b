/*
 * Holds the profile body as public fields with getters: an error string, a Response with the
 * shooter, the card and tag lists and the discount code, and a cached flag that starts false.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.Card;
import eu.jalvirix.hiengage.beretta.models.Shooter;

import java.util.List;

/**
 * Body of api/shooter/profile. cached is set to true when the body was replayed from the request
 * cache.
 */
public class AccountInfoModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public Response getResponse() {
        return response;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * An inner, not static, class, so each Response instance belongs to an enclosing
     * AccountInfoModel, unlike the static ActivityResponseModel.Response.
     */
    public class Response {
        public Shooter user;
        public List<Card> cards;
        public List<Card> tags;
        public String discountCode;

        public Shooter getUser() {
            return user;
        }

        public List<Card> getCards() {
            return cards;
        }

        public List<Card> getTags() {
            return tags;
        }

        public String getDiscountCode() {
            return discountCode;
        }
    }
}
