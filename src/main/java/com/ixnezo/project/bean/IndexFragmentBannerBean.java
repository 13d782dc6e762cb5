/*
 * Plain public-field holder for a banner's int id, its name and its url.
 */
package com.ixnezo.project.bean;

public class IndexFragmentBannerBean {
    public int id;
    public String name;
    public String url;
}
