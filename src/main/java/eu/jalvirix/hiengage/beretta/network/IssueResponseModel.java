package eu.jalvirix.hiengage.beretta.network;

import com.google.gson.annotations.Expose;

import eu.jalvirix.hiengage.beretta.models.Issue;

/**
 * Body of api/shooter/issue/create: the issue as stored. It is read with a Gson that only sees
 * @Expose fields.
 */
public class IssueResponseModel {
    @Expose
    private Boolean success;
    @Expose
    private Issue response;

    public Boolean isSuccess() {
        return success;
    }

    public Issue getResponse() {
        return response;
    }
}
