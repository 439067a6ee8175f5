/*
 * Builds the panel shown when installation finishes. setupUI first reads installer variables
 * through the proxy. It then lays out a white panel at fixed pixel positions. The top box holds
 * the status text. The middle row holds either an OEM thank-you message with an image or a
 * Performance Wizard checkbox. The bottom row holds an HTML note with a link. Checkbox events keep
 * the static perf_wiz flag current. okToContinue copies that flag into $LAUNCHPERFWIZARD$ and
 * opens the wizard. Clicking the link opens url through the same browser helper.
 */
package com.galletro.datadirect.odbc.panel;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Description: This class implements a CustomCodePanel<br>
 * This class displays information based on report from installation action. Also the Performance Wizard launcher.
 */

public class PanelInstallComplete extends CustomCodePanel implements ItemListener, HyperlinkListener {
    
	private static final boolean OPTION_TRACE_ON = true;  /* Logging flag */
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
       //Set when the Performance Wizard checkbox is selected; read in okToContinue().
       public static boolean  perf_wiz=false;
       public static boolean lnch_nextSteps=false;

    private static final long serialVersionUID = 1L;
    /**
     * cb1 is created only in the non-image branch of setupUI; itemStateChanged compares event
     * sources against it.
     */
    JCheckBox cb1,cb2;
    String userInstallDir;
    String productName;
    boolean oem = false;
    /**
     * Chosen in getValues from $PIVOTAL_OEM$; it decides whether the middle row shows the
     * thank-you text and image or the wizard checkbox.
     */
    private boolean isPivotal = false;
    private CustomCodePanelProxy ccpp;

    String installStatus;
    String statusMessage;
    CommonRoutines cr = new CommonRoutines();

    /**
     * The HTML note's link, hyperlinkUpdate and okToContinue all use this one value, so changing
     * it changes both the shown address and the page opened.
     */
    private static String url = "https://www.acme-connect.example/odbc";
    
    /**
     * Every child is placed with setBounds under null layouts, starting from the values below;
     * getValues must run first because the status text and image path need the install directory,
     * product name and status.
     */
    public boolean setupUI(CustomCodePanelProxy proxy) {
    	log.traceln("Inside setup ui");
    	ccpp = proxy;
        //Constructors, and X  axis, Yaxis, element widths and element heights.
        int xAxis=10,yAxis=10,width=350, height=25;

        getValues();
        JPanel rootpanel = new JPanel();
        rootpanel.setBorder(new LineBorder(Color.gray));
        rootpanel.setLayout(null);
        rootpanel.setBackground(Color.WHITE);

        // The status text is chosen by CommonRoutines from the $INSTALL_SUCCESS$ value, and the
        // Done hint is appended after a blank line.
        String stMsg = cr.setInstallStatusMessage(installStatus, productName, userInstallDir);
        stMsg = stMsg + "\n\nPress \"Done\" to quit the installer.";
        
        log.traceln("installStatus:: " + installStatus);
        log.traceln("stMsg:: " + stMsg);

        JTextPane descrArea = new JTextPane();
        descrArea.setEditable(false);
        descrArea.setFont(new Font("Dialog",Font.PLAIN,12));
        descrArea.setContentType("text/plain");
        descrArea.setText(stMsg);

        JScrollPane descrPanel = new JScrollPane(descrArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // With height 25 this gives a 350x100 box at (10,10); the += 110 below moves the next row
        // to y=120.
        descrPanel.setBounds(xAxis,yAxis, width, 4*height);
        descrPanel.setMinimumSize(new Dimension(0,150));
        descrPanel.setBackground(Color.white);
        descrPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.white)));

        rootpanel.add(descrPanel);

        yAxis+=110;

        // From here height is 75: the message area and the checkbox panel get 65 (height-10), and
        // the next-steps panel goes one height below the current yAxis.
        height = 3*height;
        if(isPivotal){
            JTextPane msgArea = new JTextPane();
            msgArea.setEditable(false);
            msgArea.setBackground(Color.WHITE);
            msgArea.setContentType("text/plain");
            msgArea.setFont(new Font("Dialog",Font.BOLD,12));
            msgArea.setText("Thank you for using Acme Connect Products under OEM License to Globex Corp.");
            msgArea.setBounds(xAxis, yAxis, width, height-10);
            rootpanel.add(msgArea);

            ImagePanel imgPanel;
            // The image is read from <install dir>/install/pivotal.jpg, joined with the platform
            // separator.
            String imgLocation = userInstallDir+System.getProperty("file.separator")+"install"+System.getProperty("file.separator")+"pivotal.jpg";
            imgPanel = new ImagePanel(new ImageIcon(imgLocation).getImage());
            // yAxis becomes 170, so in this branch the next-steps panel lands at 245 instead of
            // 195.
            yAxis+=50;
            imgPanel.setBounds(xAxis,yAxis,width,height);
            imgPanel.setBackground(Color.WHITE);
            rootpanel.add(imgPanel);
        }else{

            JPanel checkpanel = new JPanel();
            checkpanel.setBackground(Color.WHITE);
            checkpanel.setLayout(null);

			cb1 = new JCheckBox("Launch the Performance Wizard");
            // The listener is attached before the setSelected(true) below, so pre-selecting fires
            // a SELECTED event and sets perf_wiz to true even if the user never touches the box.
            cb1.addItemListener(this);
            // height/3 is 25, so inside checkpanel the box sits at (75,22) and measures 350x25.
            cb1.setBounds(xAxis+65,22,width,height/3);
            cb1.setBackground(Color.WHITE);
            cb1.setSelected(false);

            // oem is set to true here, so checkPerfWizEnabled receives true whatever $OEM$ held in
            // getValues.
            oem = true;
            // When this returns false, the checkbox is never added to checkpanel, and perf_wiz
            // keeps its current static value.
            boolean pwEnabled = cr.checkPerfWizEnabled(oem);
            System.out.println("pwEnabled=" + pwEnabled);
            if (pwEnabled){
                //pre-selects the checkbox and shows it only when the wizard is enabled
                cb1.setSelected(true);
                checkpanel.add(cb1);
            }

            checkpanel.setBounds(xAxis, yAxis, width, height-10);
            System.out.println("checkpanel:" + xAxis +"," +yAxis +","+width+","+height);
            rootpanel.add(checkpanel);
        }
        //next steps panel
        JPanel nextStepsPanel = new JPanel();
        nextStepsPanel.setBackground(Color.WHITE);
        nextStepsPanel.setLayout(null);
        // Placed at yAxis+height: y=195 in the checkbox branch and y=245 in the image branch.
        nextStepsPanel.setBounds(xAxis, yAxis+height, width, height-10);

        //add next steps link panel
        
        String stMsg2 = "\nNote: Just getting started? Head back to Acme Connect " + 
                        "\"<a href=\"" + url + "\">" + url + "</a> for more information";
        
		JTextPane nextStepsArea = new JTextPane();
        nextStepsArea.setEditable(false);
        nextStepsArea.setFont(new Font("Serif",Font.PLAIN,12));
        // HTML content is needed so the anchor in stMsg2 renders as a link; hyperlink events are
        // only fired because the pane was made uneditable above.
        nextStepsArea.setContentType("text/html");
        nextStepsArea.setMinimumSize(new Dimension(0,150));
        nextStepsArea.setBounds(xAxis,8, width, height-10);
        nextStepsArea.setBackground(Color.WHITE);
        nextStepsArea.setText(stMsg2);
        nextStepsArea.addHyperlinkListener(this);
        
        nextStepsPanel.add(nextStepsArea);
        rootpanel.add(nextStepsPanel);
        
        add(rootpanel);
        return true;
    }

    /**
     * Copies installer variables into fields through ccpp, so it must follow the assignment of
     * ccpp in setupUI.
     */
    private void getValues() {
    	userInstallDir = ccpp.getVariable("$USER_INSTALL_DIR$").toString();
        installStatus = (String)ccpp.getVariable("$INSTALL_SUCCESS$");
        oem = Boolean.valueOf(ccpp.substitute("$OEM$"));
        productName = ccpp.substitute("$PRODUCT_NAME$");
        
        String pivotalOEM = ccpp.substitute("$PIVOTAL_OEM$");
        // Only "true" or "1", in any letter case, selects the image branch; any other value leaves
        // isPivotal as it was.
        if("true".equalsIgnoreCase(pivotalOEM) || "1".equalsIgnoreCase(pivotalOEM) ){			
        	isPivotal = true;
        }
        log.traceln("PanelInstallComplete getvalues(): isPivotal" + isPivotal);
        log.traceln("PanelInstallComplete getvalues(): oem" + oem);
    }

    public String getTitle() {
        return "Install Complete";
    }

    /**
     * Always returns true, so the installer moves on even when a launch throws; the exception is
     * only printed.
     */
    public boolean okToContinue() {
        // Stores the static checkbox state in $LAUNCHPERFWIZARD$ so that later installer steps can
        // read it.
        if(perf_wiz == true){ccpp.setVariable("$LAUNCHPERFWIZARD$",true);}
        else if(perf_wiz ==false){ccpp.setVariable("$LAUNCHPERFWIZARD$",false);}
        try{
            log.traceln("perf_wiz: " +perf_wiz);
            // The wizard launch passes an empty URL argument, while the next-steps launch below
            // passes url.
            if(perf_wiz==true)cr.launchWizardBrowser(userInstallDir, "");
            if(lnch_nextSteps==true) { cr.launchWizardBrowser(userInstallDir, url);
           	log.traceln("lnch_nextSteps: " +lnch_nextSteps + "\n url: " + url);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }


	@Override
	public void itemStateChanged(ItemEvent e){
		// Only events from cb1 change perf_wiz: SELECTED sets it and DESELECTED clears it.
		if(e.getSource()==cb1)
		{
			if(e.getStateChange()== ItemEvent.SELECTED )perf_wiz=true;
			else if(e.getStateChange()== ItemEvent.DESELECTED)perf_wiz=false;
			log.traceln("e.getSource() for perfwiz= " + e.getSource());
			log.traceln("e.getStateChange() for perfwiz= " + e.getStateChange());
		}
	}
	
	//opens the next steps link in the browser when it is clicked
	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		// Only ACTIVATED events open the page; ENTERED and EXITED hover events are ignored.
		if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
			try{
				// The fixed url field is opened rather than event.getURL(); the pane holds only
				// that one link.
				cr.launchWizardBrowser(userInstallDir, url);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
	}

	//Main method to test the panel
	public static void main(String[] args) {
		// This test harness fills fields directly and places the panel in a 426x310 frame.
		System.out.println("Starting");				
		PanelInstallComplete pi = new PanelInstallComplete();
		pi.installStatus = "WARNING";
		pi.userInstallDir = "C:\\temp";
		pi.oem = true;
		pi.productName = "My Test product";
		pi.isPivotal  = false;
		pi.setupUI(null);
		
		JFrame frame = new JFrame();
		frame.setSize(426, 310);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		frame.setVisible(true);
		frame.add(pi);

	}

    /**
     * Draws a single image. Its preferred, minimum, maximum and current sizes come from the
     * image's own width and height, but setupUI later replaces the bounds through setBounds.
     */
    class ImagePanel extends JPanel{
		private static final long serialVersionUID = 1L;
		private Image img;
        public ImagePanel(String img) {
            this(new ImageIcon(img).getImage());
        }

        public ImagePanel(Image img) {
            this.img = img;
            Dimension size = new Dimension(img.getWidth(getParent()), img.getHeight(getParent()));
            setPreferredSize(size);
            setMinimumSize(size);
            setMaximumSize(size);
            setSize(size);
            setLayout(null);
        }

        @Override
        public void paintComponent(Graphics g) {
            // The image is always stretched to 310x75 at the top-left, whatever the panel size
            // (350x75 in setupUI), and transparent pixels are filled with white.
            g.drawImage(img, 0, 0, 310, 75,Color.WHITE, null);
        }

    }

}
