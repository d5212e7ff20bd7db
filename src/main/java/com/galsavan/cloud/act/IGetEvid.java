/*
 * Declares a single callback, GetEvidInfo, that receives one information string.
 */
package com.galsavan.cloud.act;

public interface IGetEvid {
    void GetEvidInfo(String info);
}
