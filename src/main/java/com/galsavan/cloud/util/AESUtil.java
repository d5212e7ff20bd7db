/*
 * Converts strings to and from hex-encoded ciphertext using the JCE "DES" cipher, with the key
 * built from the first 8 bytes of a secret string. Encryption turns the text into bytes, encrypts
 * them and hex-encodes the result, while decryption hex-decodes, decrypts and reads the bytes as
 * UTF-8. Both return null when either argument is null.
 */
package com.galsavan.cloud.util;

import android.annotation.SuppressLint;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final String UTF8 = "UTF-8";


    /**
     * 加密
     *
     * @param secretKey 秘钥
     * @param oriData   原始数据
     * @return 加密后的Hex String，参数为null时返回null
     */
    @SuppressLint("TrulyRandom")
    public static String encryptByDES(String secretKey, String oriData) throws Exception {
        if (secretKey == null || oriData == null) {
            return null;
        }
        Key key = getKey(secretKey);
        // "DES" with no mode or padding named uses the provider's default transformation, so
        // encrypt and decrypt must run on the same provider defaults.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return byteArr2HexStr(cipher.doFinal(oriData.getBytes()));
    }

    /**
     * 解密
     *
     * @param secretKey 秘钥
     * @param src       加密后的Hex String
     * @return 解密后的字符串，参数为null时返回null
     */
    public static String decryptByDES(String secretKey, String src) throws Exception {

        if (secretKey == null || src == null) {
            return null;
        }

        Key key = getKey(secretKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(hexStr2ByteArr(src)), AESUtil.UTF8);
    }


    /**
     * 将目标byte数组转换为16进制的String返回
     * byte 数组-----> hex
     *
     * @param arrB 需要转换的byte数组
     * @return String 转换后的Hex String
     * @throws Exception 本方法不处理任何异常，所有异常全部抛出
     */
    private static String byteArr2HexStr(byte[] arrB) throws Exception {
        int iLen = arrB.length;

        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);

        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }

        return sb.toString();
    }

    /**
     * 获得秘钥。
     */
    private static Key getKey(String secretKey) {
        // The key is always 8 bytes: a longer secret is cut after its eighth byte, a shorter one
        // is followed by zero bytes, e.g. "abc" gives its 3 bytes then five zeros.
        byte[] arrBTmp = new byte[8];

        // 初始化
        Arrays.fill(arrBTmp, Byte.valueOf("0"));

        byte[] byts=secretKey.getBytes();
        // 将用户指定的字符串存到key数组中
        for (int i = 0; i < byts.length && i < arrBTmp.length; i++) {
            arrBTmp[i] = byts[i];
        }
        return new SecretKeySpec(arrBTmp, "DES");
    }

    /**
     * 将目标16进制的String数组转换为byte数组
     * Hex String--->byte []
     * 将目标16进制的String数组转换为byte数组
     *
     * @param strIn 需要转换的String数组
     * @return byte[]  转换后的byte数组
     * @throws Exception 本方法不处理任何异常，所有异常全部抛出
     */
    public static byte[] hexStr2ByteArr(String strIn) throws Exception {
        // Reads two characters per output byte, e.g. "0aff" gives {10, -1}; an odd-length input
        // makes the last two-character read run past the end and throw.
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;

        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            // parseInt gives 0..255 and the cast wraps values above 127, so "ff" becomes 255 and
            // then -1.
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }


    private AESUtil() {
    }
}
