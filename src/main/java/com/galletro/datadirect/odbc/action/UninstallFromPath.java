package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Removes strings from a target string
 */
  public class UninstallFromPath extends CustomCodeAction
{
  
  private static final boolean OPTION_TRACE_ON = true;
  protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
      
  private static UninstallerProxy up;
  private String removeRE = "";
  private String path = "";
  private String pathRem = "";
  private int ufpResult = 0;
  /**
   * The separator joins the entries of the path and also prefixes the pattern being removed.
   */
  private static String delim = File.pathSeparator; //: for unix, ; for windows
  
  public void uninstall(UninstallerProxy proxy) throws InstallException 
  { 
    log.traceln("called.");
    
    //set up the proxy
    up = proxy; 
    getIAVars();
    
    //do processing here
    pathRem = path.replaceAll(delim+removeRE, "");
    
    //if the string was not found, the length of the path string does not change; flag that nothing was removed
    if( pathRem.length() == path.length() ) { ufpResult = 1; }
    
    setIAVars();  
    
    log.traceln("returning.");
  }
  
  public void install(InstallerProxy proxy) throws InstallException 
  { //not utilized
  }

  private void getIAVars() 
  {
    log.traceln("called.");

    //get from uninstaller proxy
    removeRE = up.substitute("$UFP_RE$");
    // Removing one separator from the pattern keeps it from being doubled when the separator is
    // prepended. For example, ";C:\x" becomes "C:\x".
    removeRE = removeRE.replaceFirst(delim, "");
    path = up.substitute("$UFP_PATH$");
    
    log.traceln("removeRE: "+removeRE);
    log.traceln("path: "+path);
  }

  private void setIAVars() 
  {
    log.traceln("called.");

    //set needed variables
    up.setVariable("$UFP_RESULT$", ufpResult);
    log.traceln("Set UFP_RESULT = "+ufpResult+" ("+((ufpResult == 1) ? "no " : "")+"string(s) removed)");
    up.setVariable("$UFP_RESULT_STR$", pathRem);
    log.traceln("Set UFP_RESULT_STR = "+pathRem);
    
    log.traceln("returning.");
  }

  public String getInstallStatusMessage()   { return null; }
  public String getUninstallStatusMessage() { return null; }
}
