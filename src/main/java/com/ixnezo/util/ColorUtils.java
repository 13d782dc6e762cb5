/*
 * Wraps text in an HTML font tag with the given colour, and turns HTML markup into a styled
 * Spanned using Html.fromHtml.
 */
package com.ixnezo.util;

import android.text.Html;
import android.text.Spanned;

public class ColorUtils {
    
    public static String addHtmlTag(String content,String color){

        return "<font color='"+color+"'>"+ content+"</font>";
        
    }
    
    public static Spanned fromHtmlFont(String htmlcontent){
        
        return Html.fromHtml(htmlcontent);
        
    }

}
