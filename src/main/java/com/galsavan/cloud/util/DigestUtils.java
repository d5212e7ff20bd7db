package com.galsavan.cloud.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    
    /**
     * 对指定的数据求MD5，并转换成十六进制的字符编码
     * @param data 指定数据
     * @return MD5编码的十六进制字符串
     */
    public static String md5Hex(byte[] data)  {
        // Hex of the 16-byte MD5 digest, 32 characters.
        return StringUtils.encodeHexString(md5(data));
    }
    
    /**
     * 对指定的数据求MD5，并转换成字节数组
     * @param data 指定数据
     * @return MD5编码的二进制数组
     */
    public static byte[] md5(byte[] data) {
        // A new MessageDigest per call, so calls share no digest state.
        return getMd5Digest().digest(data);
    }
    
    /**
     * 生成MD5编码的MessageDigest 
     * @return java MessageDigest
     */
    private static MessageDigest getMd5Digest()  {
        return getDigest("MD5");
    }
    
    /**
     * 获取MessageDigest
     * @param algorithm 算法
     * @return MessageDigest
     */
    static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to run; only the
            // message is kept.
            throw new RuntimeException(e.getMessage());
        }
    }
    
}
