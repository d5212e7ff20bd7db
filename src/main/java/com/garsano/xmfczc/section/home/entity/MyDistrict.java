/*
 * Serializable record of one MyBusinessList entry, holding broker ids and names, a mobile, a
 * status and harkBackHouse.
 */
package com.garsano.xmfczc.section.home.entity;

import java.io.Serializable;

public class MyDistrict implements Serializable {

    private static final long serialVersionUID = 1L;

    public String harkBackHouse;
    public int status;
    public String mobile;
    public long brokerId;
    public String brokerName;
    public String realName;
}
