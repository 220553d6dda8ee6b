package eu.jalvirix.hiengage.beretta.storage;

/**
 * The last good response body of a request. request is the key the request is cached under (a JSON
 * string with the URL and, for POSTs, the body fields); it is unique. response is the raw body.
 */
public class RequestsCacheModel {

    private Long id;
    private String request;
    private String response;

    public RequestsCacheModel(Long id, String request, String response) {
        this.id = id;
        this.request = request;
        this.response = response;
    }

    public RequestsCacheModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
