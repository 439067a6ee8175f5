/*
 * Holds one install type string, which toString prints inside "ClassDetails [install_type = ...]".
 */
package com.galletro.installer.ia.action.dduninstallregistry;

class Details {
    private String install_type;

    public String getInstall_type() {
        return install_type;
    }

    public void setInstall_type(String install_type) {
        this.install_type = install_type;
    }

    @Override
    public String toString() {
        return "ClassDetails [install_type = " + install_type + "]";
    }
}
