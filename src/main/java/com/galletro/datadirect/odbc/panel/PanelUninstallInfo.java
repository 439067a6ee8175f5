/*
 * Lets the user pick installed drivers to remove during uninstallation. setupUI builds the
 * interface only once, guarded by a static flag. initFrame creates a checkbox tree under a hidden
 * root, lays out a text row and a tree row, and reads the install directory and product name.
 * populateUninstallDrivers reads the installed features if the registry file exists, filters and
 * formats them into static display strings, and adds one node per driver. okToContinue reads the
 * checked names, sets $COMPLETE_UNINSTALL$ when every listed driver is checked, and refuses with
 * an error dialog when none is. Otherwise it resets and then sets one $uninstall.<short name>$
 * variable per selected driver.
 */
package com.galletro.datadirect.odbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.datadirect.gui.checkboxtree.CommonTreeUtilities;
import com.galletro.datadirect.gui.checkboxtree.DefaultCheckboxTreeCellRenderer;
import com.galletro.datadirect.gui.checkboxtree.DefaultTreeCheckingModel;
import com.galletro.datadirect.gui.checkboxtree.TreeCheckingModel;
import com.galletro.datadirect.odbc.action.DriversInstalled;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Description: This panel is executed during uninstallation. This panel shows the installed
 * drivers and allows user to select the drivers for uninstallation.
 */

public class PanelUninstallInfo extends CustomCodePanel {

	private static final long serialVersionUID = 1L;
	private static boolean OPTION_TRACE_ON = true;  /* Logging flag */
	/**
	 * Controls the extra debug dialogs in okToContinue; with false they never appear.
	 */
	private static boolean GUI_TRACE_ON = false;
	
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	
	private CustomCodePanelProxy ccpp;
	
	/**
	 * Static, so the guard is shared by all instances: only the first setupUI call in the JVM
	 * builds the tree.
	 */
	private static boolean isSetup = false;

	private GUIAccess gui;
	
	private Frame frame;
	private Font fontBold;
	private Font fontPlain;
	
	private JScrollPane jScrollPane;
	private JTextArea taTopText;
	private DefaultMutableTreeNode nodeRoot;
	private DefaultMutableTreeNode nodeDrivers;
	private DefaultMutableTreeNode nodeDriversInstalled;

	private CheckboxTree tree;
	private DefaultTreeModel dtm;
	
	private DefaultTreeCheckingModel checkingModel;
	private CommonTreeUtilities ctu = new CommonTreeUtilities();
	/**
	 * Replaced by each okToContinue call with the checked node names.
	 */
	private static ArrayList<String> selectedDrivers = new ArrayList<String>();

	/**
	 * Static list of display strings from the last populate pass; okToContinue also uses it to
	 * clear each driver's variable.
	 */
	private static List<String> driversString = new ArrayList<String>();

	private boolean debug = false;
	private static final String VALID_DRIVER_SELECTION_MSG = "No drivers have been selected to uninstall.\n\n" +
	"Select at least one driver to uninstall.";
	private static final String MSG_BOX_TITLE = "No Driver Selected";
	private static final String TREE_ROOT_NAME = "Drivers To Be Uninstalled";
	private static final String TOP_TEXT = "Select each driver that you would like to uninstall.  To select all drivers click on the Drivers To Be Uninstalled checkbox.  Unchecked drivers will not be uninstalled.";

	private String prodLocation;
	private String ddProdName;
	/**
	 * Number of listed drivers after filtering; compared with the selection size to detect that
	 * every driver is checked.
	 */
	private static int totalNoOfDrivers=0;

	CommonValidations val = new CommonValidations();

	public boolean setupUI(CustomCodePanelProxy proxy) {
		
		ccpp = proxy;
		//The TRACE_ON system property turns OPTION_TRACE_ON on for debugging
		String traceOnProp = System.getProperty("TRACE_ON");	
		if("true".equalsIgnoreCase(traceOnProp) || "yes".equalsIgnoreCase(traceOnProp) ){			
			OPTION_TRACE_ON = true;
		}
		
		log.traceln("called.");		
	
		debug = Boolean.parseBoolean(ccpp.getValue("$DEBUG$"));
				
		// Later calls only refresh ccpp, the trace flag and debug; the components and tree from
		// the first call stay as they were.
		if (isSetup) {
			log.traceln("isSetup is true");
			return true;
		}
						
		initFrame();
		isSetup = true;		
		log.traceln("returning.");
		return true;
	}

	public String getTitle() {
		return "Uninstall Drivers";
	}

	private void getValues() {
		prodLocation = ccpp.substitute("$USER_INSTALL_DIR$");
		ddProdName = ccpp.substitute("$DD_PRODUCT_NAME$");
	}

	/**
	 * Needs ccpp, because both the GUIAccess frame used for fonts and getValues come from it. It
	 * builds the tree, lays out two rows and then fills the tree.
	 */
	private void initFrame() {
		log.traceln("called.");
		gui = (GUIAccess) ccpp.getService(GUIAccess.class);
		frame = gui.getFrame();						
	
		// The fonts take the installer frame's font family: bold 14 for the top text and plain 12
		// for the scroll pane.
		fontBold = new Font(frame.getFont().getName(),java.awt.Font.BOLD,14);
		fontPlain = new Font(frame.getFont().getName(),java.awt.Font.PLAIN,12);

		nodeRoot = new DefaultMutableTreeNode("Root");
		tree = new CheckboxTree(nodeRoot);
		// The "Root" node is hidden, so nodeDrivers, added below, appears as the single top-level
		// checkbox.
		tree.setRootVisible(false);
		tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		tree.setRowHeight(22);

		checkingModel = (DefaultTreeCheckingModel)tree.getCheckingModel();
		// Propagating mode makes checking the parent node reach the driver nodes beneath it, which
		// the top text relies on for select-all.
		tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);
		tree.setBackground(Color.WHITE);

		dtm = (DefaultTreeModel) tree.getModel();
		tree.setModel(dtm);

		// Adds the drivers node under the hidden root.
		nodeDrivers = new DefaultMutableTreeNode(TREE_ROOT_NAME);		
		ctu.addChild(tree, dtm, nodeRoot, nodeDrivers);
		
		log.traceln("frame and tree is set");
					
		// Sets the layout manager for the panel
		setLayout(new GridBagLayout());
		GridBagConstraints gbc_taTopText = new GridBagConstraints();
					  
		taTopText = new JTextArea(TOP_TEXT);
		taTopText.setFont(fontBold);
		taTopText.setEditable(false);
		taTopText.setLineWrap(true);
		taTopText.setWrapStyleWord(true);
		// Row 0: the top text spans three columns, fills horizontally, and takes 0.25 of the extra
		// vertical weight against 0.8 for the tree row.
		gbc_taTopText.weightx = 1.0;
		gbc_taTopText.weighty = 0.25;	
		gbc_taTopText.gridwidth = 3;
		gbc_taTopText.gridx = 0;
		gbc_taTopText.gridy = 0;
		gbc_taTopText.fill = GridBagConstraints.HORIZONTAL;
		taTopText.setBackground(this.getBackground());
		add(taTopText, gbc_taTopText);
				
		// Scroll Panel
		GridBagConstraints gbc_jScrollPane = new GridBagConstraints();
		
		jScrollPane = new JScrollPane(tree);		
		jScrollPane.setFont(fontPlain);		
		gbc_jScrollPane.weightx = 0.0;
		gbc_jScrollPane.weighty = 0.8;
		// ipady adds 150 pixels to the scroll pane's minimum height, and the 5-pixel top inset
		// separates it from the text.
		gbc_jScrollPane.ipady = 150;
		gbc_jScrollPane.gridwidth = 3;
		gbc_jScrollPane.gridx = 0;
		gbc_jScrollPane.gridy = 1;
		gbc_jScrollPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_jScrollPane.insets = new Insets(5, 0, 0, 0);
		add(jScrollPane, gbc_jScrollPane);
		jScrollPane.requestFocusInWindow();		
		// getValues must come before populateUninstallDrivers, which builds the registry path and
		// the labels from prodLocation and ddProdName.
		getValues();		
		populateUninstallDrivers();	
		log.traceln("returning.");
	}

	private void populateUninstallDrivers() {
		// The path is <install dir>/install/<registry file name>; the tree is filled only when
		// this file exists.
		String regFileName = prodLocation + File.separator + "install" + File.separator + CommonValidations.REGISTRY_XML_NAME;
		log.traceln("regFileNameee ="+regFileName);
		DriversInstalled di = new DriversInstalled();
		File f = new File(regFileName);
		// Returning here leaves only the parent node in the tree and does not touch driversString
		// or totalNoOfDrivers.
		if(!f.exists()){
			log.traceln("This is a new installation or the " + regFileName +" file is not found. So we can't get the installed drivers");
			return;
		}
		
		List<String> alist=di.getFeaturesInstalled(ddProdName,prodLocation);
		log.traceln("Returned from DriversInstalled. uid="+prodLocation+",pname="+ddProdName);
		log.traceln("DriversInstalled returned alist="+alist.toString());
				
		// Cleared before refilling, because the list is static and would otherwise gather entries
		// across passes.
		driversString.clear();
		// Builds the display list from the installed features
		 for(int i = 0; i < alist.size(); i++){
			 String aDriver = alist.get(i);			 
			 // The checks run in this order with case-sensitive substring matching, so an entry
			 // containing both Doc and OpenSSL is skipped without setting the OpenSSL variable.
			 if(aDriver.contains("Common") || aDriver.contains("Doc") ){				 				 				 
				 continue; // Common and Doc features are not listed as drivers
			 }
			 if(aDriver.contains("OpenSSL") ){				 				 				 
				 ccpp.setVariable("$INSTALLED_OPENSSLMM$","true");
				 continue; // OpenSSL is only recorded as a variable, not listed
			 }
			 if(aDriver.contains("LibCurl") ){				 				 				 
				 ccpp.setVariable("$INSTALLED_LIBCURLMM$","true");
				 continue; // LibCurl is only recorded as a variable, not listed
			 } 
			 
			 System.out.println(aDriver.split(",")[3]);		 
			 
			 // Each kept entry needs at least four comma-separated fields, or index 3 throws.
			 // Example: "a,DriverX,8.0,Installed)" gives the state "Install )" and the label
			 // "DriverX 8.0 Install )".
			 String installState = aDriver.split(",")[3].replace("Installed)", "Install )"); 
			 
			 String driverDisplayStr = aDriver.split(",")[1]+" "+aDriver.split(",")[2]+" "+installState;
			 
			 // When the product name contains Preview, field 2 is replaced by the word Preview, so
			 // the example becomes "DriverX Preview Install )".
			 if(ddProdName.contains("Preview")) {
				 driverDisplayStr = aDriver.split(",")[1]+" "+"Preview"+" "+installState;
			 }
			 driversString.add(driverDisplayStr);		 
		 }					
		 // Counts only the listed drivers, after the Common, Doc, OpenSSL and LibCurl entries were
		 // skipped.
		 totalNoOfDrivers= driversString.size();
		 log.traceln("uninstall tree size="+driversString.size());	
		 
		 for (String driver: driversString){
			 String displayName = driver;			 
			 ctu.addChild(tree, dtm, nodeDrivers, new DefaultMutableTreeNode(displayName));
			 log.traceln("Added node: " + displayName );
		 }		
	}

	/**
	 * Returns false to keep the user on the panel when nothing is checked or an exception occurs;
	 * otherwise it sets the installer variables and returns true.
	 */
	public boolean okToContinue() {
		String[] selDrivers = new String[0];
		boolean ret = false;		
		try {
			TreeNode rootNode = (TreeNode) tree.getModel().getRoot();			
			// Checked nodes come back as their display strings. The parent's label is included
			// when it is checked and is removed next so that only drivers are counted.
			selectedDrivers = ctu.getNamesOfSelected(tree, rootNode);
		
			if(selectedDrivers.contains(TREE_ROOT_NAME)){
				selectedDrivers.remove(TREE_ROOT_NAME);
			}
		
			selDrivers = selectedDrivers.toArray(new String[selectedDrivers.size()]);
			log.traceln(Arrays.toString(selDrivers));
		
			// Reset first so that a true from an earlier visit does not stay when the user now
			// checks fewer drivers.
			ccpp.setVariable("$COMPLETE_UNINSTALL$", false);
			// Example: three listed drivers, all checked, give 3 == 3, so complete uninstall is
			// requested. The length test stops an empty list (0 == 0) from counting as complete.
			if( totalNoOfDrivers == selDrivers.length && selDrivers.length > 0 ){
				if(GUI_TRACE_ON)
					showMessageDialogFormatted(null,"Drivers To Be Uninstalled selected, so uninstall all drivers", null, JOptionPane.INFORMATION_MESSAGE);

				ccpp.setVariable("$COMPLETE_UNINSTALL$", true);
			}

			// At this point $COMPLETE_UNINSTALL$ has already been set to false and no
			// $uninstall.*$ variable has been changed.
			if (selDrivers.length <= 0) {
				// display message and return to panel
				JOptionPane.showMessageDialog(this,VALID_DRIVER_SELECTION_MSG,MSG_BOX_TITLE,JOptionPane.ERROR_MESSAGE);
				return ret;
			}				
			//Set variables $uninstall.<drivername>$ = 1 to uninstall the respective drivers
			MergeModuleNameMap mmMap = new MergeModuleNameMap();
			for (String driver : driversString) { // clear the choices of an earlier pass
				// Names are lower-cased the same way as when setting, so each clear matches a
				// variable set below.
				ccpp.setVariable("$uninstall." + mmMap.extractDriverShortName(driver).toLowerCase() + "$", "");
			}
			List<String> driverShortNameList = new ArrayList<String>();
			for(String selDriverFullString: selDrivers ){
				// The short name is taken from the full display string by MergeModuleNameMap, the
				// same extraction used for clearing above.
				driverShortNameList.add(mmMap.extractDriverShortName(selDriverFullString));				
			}
			log.traceln("driverShortNameList: " + driverShortNameList.toString());			
			
		
			String varName = ""; 
			for( String dsn: driverShortNameList ){
				varName = "$uninstall." + dsn.toLowerCase() + "$";				
				// Each selected driver gets $uninstall.<short name in lower case>$ = "1".
				ccpp.setVariable(varName,"1");
				log.traceln("uninstaller setting "+ varName + " = 1");							
				if(GUI_TRACE_ON)
					showMessageDialogFormatted(null,"setting "+ varName + " = 1", null, JOptionPane.INFORMATION_MESSAGE);
			}
			ret = true;			
			log.traceln("okToContinue(): returning." +ret);				

		} catch (Exception e) {		
			// On any exception ret stays false, so the panel does not advance.
			e.printStackTrace();
		}
		if(GUI_TRACE_ON)
			showMessageDialogFormatted(null,"Selected dvr = " + Arrays.toString(selDrivers),null,JOptionPane.INFORMATION_MESSAGE);
	
		return ret;
	}
	
	/**
	 * Wraps the message in a 30-column read-only text area styled like the installer frame. The
	 * rows are length/30 + 3, so a 75-character message gets 5 rows. It uses gui, so initFrame
	 * must have run.
	 */
	private void showMessageDialogFormatted(Component com, String msg, String title, int msgType){
		JTextArea textArea = new JTextArea(msg);	    
		textArea.setColumns(30); 
		textArea.setRows(msg.length()/30 + 3);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setVisible(true);
		textArea.setBackground(gui.getFrame().getBackground());
		textArea.setWrapStyleWord(true);	
		textArea.setFont(gui.getFrame().getFont());
		JOptionPane.showMessageDialog(com, textArea, title, msgType);
	}
	
	/**
	 * Method to run or test the panel
	 * @param args String[]
	 */
	public static void main(String[] args) {

		System.out.println("Main class");
		JFrame frame = new JFrame("Uninstall License Info");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(426, 310);

		PanelUninstallInfo lp = new PanelUninstallInfo();

		lp.prodLocation = "C:\\Program Files\\Acme\\Connect\\JDBC_6033";
		lp.ddProdName = "Acme Connect for JDBC";
		
		// initFrame is called directly rather than through setupUI, so the static isSetup guard is
		// not consulted.
		lp.initFrame();
		frame.setContentPane(lp);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
	}
}
