/*
 * One ini file entry of a driver: its type, location, section and value. On non-Windows installs
 * the section and value are rewritten in place with IA variables substituted.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

public class IniInfo {

    String type;
    String location;
    String section;
    String value;

    protected void setType(String type) {
        this.type = type;
    }

    protected String getType() {
        return type;
    }

    protected void setLocation(String location) {
        this.location = location;
    }

    protected String getLocation() {
        return location;
    }

    /**
     * Install overwrites the raw section with its substituted text, so after install this holds
     * the resolved value.
     */
    protected void setSection(String section) {
        this.section = section;
    }

    protected String getSection() {
        return section;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    protected String getValue() {
        return value;
    }

}
