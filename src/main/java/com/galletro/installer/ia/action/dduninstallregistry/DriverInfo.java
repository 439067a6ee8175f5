/*
 * Carries everything recorded for one driver: its name, version and product, plus lists of files,
 * directories, registry entries, ini entries and services. Install fills it through
 * UninstallRegistryCreateProductInfo and writes it to the uninstall XML; uninstall reads a list of
 * them back from that XML for deletion.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.util.ArrayList;
import java.util.List;

public class DriverInfo {

    //Driver properties
    String driverName = null;
    /**
     * Not set on the install path shown; it is left for whoever builds or parses the driver
     * record.
     */
    String driverVersion = null;
    String productName = null;

    /**
     * Each list starts as null here and is replaced with an empty list in the constructor, so a
     * new instance never returns null until a setter stores null.
     */
    List<String> fileList = null;
    List<String> directoryList = null;
    List<RegistryInfo> regList = null;
    List<IniInfo> iniList = null;
    List<ServiceInfo> serviceList = null;

    //Driver info construction
    protected DriverInfo() {
        //Create list objects for file and directory entry
        fileList = new ArrayList<String>();
        // All five lists begin empty, so callers can add entries without a null check.
        directoryList = new ArrayList<String>();
        regList = new ArrayList<RegistryInfo>();
        iniList = new ArrayList<IniInfo>();
        serviceList = new ArrayList<ServiceInfo>();
    }

    //set product name
    protected void setProductName(String productName) {
        this.productName = productName;
    }

    protected String getProductName() {
        return productName;
    }

    //Set driver name
    protected void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    protected String getDriverName() {
        return driverName;
    }

    //Set driver version
    protected void setDriverVersion(String driverVersion) {
        this.driverVersion = driverVersion;
    }

    protected String getDriverVersion() {
        return driverVersion;
    }

    //Set files list for a driver
    protected void setFileList(List<String> fileList) {
        // Stores the caller's list reference itself, so later changes to that list show up here.
        this.fileList = fileList;
    }

    /**
     * Returns the live list, so changes made through the returned reference change this driver's
     * record.
     */
    protected List<String> getFileList() {
        return this.fileList;
    }

    //Set directories list for driver
    protected void setDirectoryList(List<String> directoryList) {
        this.directoryList = directoryList;
    }

    protected List<String> getDirectoryList() {
        return this.directoryList;
    }

    //Set list for registry        
    protected void setRegList(List<RegistryInfo> regList) {
        // Can receive null from substituteRegIAVariables when the driver had no registry list.
        this.regList = regList;
    }

    protected List<RegistryInfo> getRegList() {
        return this.regList;
    }

    /**
     * Can likewise receive null from substituteIniIAVariables when no ini list existed.
     */
    protected void setIniList(List<IniInfo> iniList) {
        this.iniList = iniList;
    }

    protected List<IniInfo> getIniList() {
        return this.iniList;
    }

    protected void setServiceList(List<ServiceInfo> serviceList) {
        this.serviceList = serviceList;
    }

    protected List<ServiceInfo> getServiceList() {
        return this.serviceList;
    }
}
