package eu.jalvirix.hiengage.versioncheck;

import java.util.Map;

/**
 * One entry of the remote version file, read with a plain Gson, so the field names are the JSON
 * keys. The two message maps are keyed by language code, the same code VersionCheck.getDialog
 * looks up.
 */
public class HiRemoteVersionDescriptor {

    public String appVersionAndroid;

    public String updateLinkAndroid;

    public Map<String, String> warningMessageTitle;

    public Map<String, String> warningMessageText;
}
