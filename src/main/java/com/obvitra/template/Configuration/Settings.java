package com.obvitra.template.Configuration;

public class Settings {


    /**
     * Full site URL, with the query suffix "type=app" that marks the pages where back presses count
     * towards leaving, that the home tab loads and that is the fallback for any rejected or missing
     * URL.
     */
    public  static String HOST="https://www.sample-travel.example/?type=app";
    public  static String SHOST="https://www.sample-travel.example";
    public static final String NEW_CONTACT = "/Default/Contact";

    public static String NEW_CONTACT_BASE = "https://www.sample-travel.example";


    public static final String URL_KEY="sample-travel.example";



    /**
     * MainActivity matches tab keys against these by index, so the order must stay as is.
     */
    public static String[] PAGES=new String[]{"webview","contact","search"};

  public static String SEARCH_URL="?s=";

  /**
   * Appends text unchanged, e.g. "rome" gives SHOST + "?s=rome".
   */
  public static String GetSearch(String text){
    return SHOST+SEARCH_URL+text;
  }

}
