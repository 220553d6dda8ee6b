/*
 * Gson shape of the categories reply: an error text, or a Response holding a list of categories,
 * each with an id and a name.
 */
package eu.jalvirix.hiengage.beretta.network;

import androidx.annotation.NonNull;

import java.util.List;

public class GetCategoriesResponseModel {
    public String error;
    public Response response;
    public Boolean cached = false;

    public class Response {
        public List<CategoryResponseModel> categories;

        public class CategoryResponseModel implements Comparable<CategoryResponseModel>{
            public int id;

            public String name;

            @Override
            public int compareTo(@NonNull CategoryResponseModel item) {
                // Sorts by ascending id. For example, ids 3 and 7 give 3 - 7 = -4, so 3 sorts
                // first.
                return id - item.id;
            }

        }
    }
}
