package eu.jalvirix.hiengage.beretta.storage;

/**
 * An image downloaded from the server and kept on the device: url is where it was downloaded from
 * (unique), path the local file.
 */
public class ImagesCacheModel {

    private Long id;
    private String url;
    private String path;

    public ImagesCacheModel(Long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public ImagesCacheModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
