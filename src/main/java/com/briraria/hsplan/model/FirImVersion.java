/*
 * Holds version details for an app build: a name, version strings, a changelog, a build id and
 * install or update links, plus a nested object with the file size. Each field has a plain getter
 * and setter with no checks, and toString prints every field, mostly for logging.
 */
package com.briraria.hsplan.model;

public class FirImVersion {

    private String name;

    private String version;

    private String changelog;

    private String versionShort;

    private String build;

    /**
     * installUrl and install_url are two separate fields with their own accessors, and neither one
     * is copied into the other.
     */
    private String installUrl;

    private String install_url;

    private String update_url;

    /**
     * Stays null unless set, and toString then prints binary=null.
     */
    private BinaryBean binary;

    public BinaryBean getBinary() {
        return binary;
    }

    public String getBuild() {
        return build;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getName() {
        return name;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setBinary(BinaryBean binary) {
        this.binary = binary;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }

    /**
     * Carries only the file size, an int, with the value 0 until it is set.
     */
    public static class BinaryBean {

        private int fsize;

        public int getFsize() {
            return fsize;
        }

        public void setFsize(int fsize) {
            this.fsize = fsize;
        }

        @Override
        public String toString() {
            return "BinaryBean{" +
                    "fsize=" + fsize +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while binary is printed through its own
        // toString, e.g. binary=BinaryBean{fsize=1024}.
        return "FirImVersion{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", changelog='" + changelog + '\'' +
                ", versionShort='" + versionShort + '\'' +
                ", build='" + build + '\'' +
                ", installUrl='" + installUrl + '\'' +
                ", install_url='" + install_url + '\'' +
                ", update_url='" + update_url + '\'' +
                ", binary=" + binary +
                '}';
    }
}
