/*
 * One shared instance, dao, holds a mutable domain prefix; getFullUrl joins it to a relative path
 * by plain concatenation, so paths need a leading slash.
 */
package com.galsavan.cloud.constant;

/**
 * 接口地址管理类[单例模式]
 *
 */
public class UrlConsist {
    public static final UrlConsist dao = new UrlConsist();
    private String domainName = "https://mobile.example";
    public static final boolean isUseHttps = true;
    private UrlConsist() {
    }

    /**
     * Changes the domain for every caller of dao from then on.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getFullUrl(String relativeUrl) {
        return domainName + relativeUrl;
    }
}
