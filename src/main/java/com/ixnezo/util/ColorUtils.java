package com.ixnezo.util;

import android.text.Html;
import android.text.Spanned;

public class ColorUtils {
    
    public static String addHtmlTag(String content,String color){

        // Builds a font tag for Html.fromHtml, e.g. ("5", "#ff0000") gives <font
        // color='#ff0000'>5</font>.
        String htmlContent = "<font color='"+color+"'>"+ content+"</font>";
        return htmlContent;
        
    }
    
    public static Spanned fromHtmlFont(String htmlcontent){
        
        Spanned span = Html.fromHtml(htmlcontent);
        return span;
        
    }

}
