package com.hp.ov.dynamicViews.servlets.manage;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Handles simple retrieval of string constants and text messages from
 * a resourceBundle.
 * <p>
 */
public final class MsgHandler {

   /**
    * Returns the resource based upon the look up key (a numeric
    * identifier used to represent a multilingual string).
    *
    * @param rb The resource bundle to lookup the key in.
    * @param id The look up key for the string constant or message
    *           to be retrieved
    * @param defaultStr The string returned if there is no bundle or
    *           no localized text available for the key.
    * @return a string value represented by the key in the rb
    */
   public static String getString(ResourceBundle rb, int id, String defaultStr) {
      // A null bundle is the normal result for English locales (see getResourceBundle), so the
      // caller's default text doubles as the English text.
      String returnVal = defaultStr;
      if (rb == null) {
         return returnVal;
      }

      try {
         // Bundle keys are the decimal form of the id, so id 3 looks up "3". A missing key throws
         // MissingResourceException, which is caught below and leaves defaultStr in place.
         returnVal = rb.getString("" + id);
      } catch (Exception e) {
         // id not found, go ahead and return defaultStr...
      }
      return returnVal;
   }

    /**
    * Returns a resource bundle object used to print
    * localized strings.
    *
    * @param locale The desired locale.
    *
    * @return ResourceBundle if the method is run successfully, null if
    *         the locale's language is English, or if exception is caught.
    */
   public static ResourceBundle getResourceBundle(Locale locale) {

     // Get the locale information.
      if (locale == null) {
         // A null locale falls back to the JVM default locale, so the English check below then
         // applies to the server's own locale.
         locale = Locale.getDefault();
      }

      String localeLanguage = locale.getLanguage();

      // if the language is English, then we will just not use a resource
      // and the default strings apply...
      if ( localeLanguage.equals("en") )   {
         // don't load the resource files, just go ahead and
         // return null...
         return null;
      }

      ResourceBundle rb;

      try {
         // getBundle tries the most specific name first. A ja_JP locale tries the _ja_JP class,
         // then _ja, then the default locale's candidates and the base name. If none is found it
         // throws, and null is returned so callers print the defaults.
         rb = ResourceBundle.getBundle("com.hp.ov.dynamicViews.servlets.manage.dynamicViewsServletsManageRes", locale);
      } catch (Exception e) {
         return null;
      }

      return rb;

   } // getResourceBundle
}
