package thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils;

/**
 * One promoted app: its name and the package that its store page is found by.
 */
public class AdData {
    private final String app_name;
    private final String package_name;

    /**
     * Both fields are final and Strings, so an AdData never changes after this.
     */
    public AdData(String app_name, String package_name) {
        this.app_name = app_name;
        this.package_name = package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }
}
