package com.galletro.installer.ia.console.println;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;

/**
 * This is a console custom action. It prints
 * out the supplied text.
 *
 */
public class PrintLnConsole extends CustomCodeConsoleAction {
   /**
    * ConsoleUtils reference
    */
   private ConsoleUtils cu;

   /**
    * Default constructor that does nothing.
    */
   public PrintLnConsole() {
   }

   /**
    * Nothing to do in setup. Always return true.
    */
   public boolean setup() {
      return true;
   }

   /**
    * Perform the text print.
    */
   public void executeConsoleAction() {

      // Grab the ConsoleUtils reference
      cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

      // Get the text we're supposed to display and use it. If its empty,
      // display a space
      String text = cccp.substitute("$PL_TEXT$");
      // Comparing from the literal keeps a null result from substitute from throwing here; only an
      // exactly empty string becomes a space, so whitespace-only text is printed as given.
      if ("".equals(text)) {
         text = " ";
      }
      cu.wprintln(text);
   }

   public String getTitle() {
      return null;
   }

}
