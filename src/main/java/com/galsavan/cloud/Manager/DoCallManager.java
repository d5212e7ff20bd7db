package com.galsavan.cloud.Manager;

public class DoCallManager {

    /**
     * Matches 11 digits: a leading 1, then 3 to 8, then nine more digits.
     */
    private String isMobilePhoneRegular = "^1[3-8]\\d{9}$";// 手机号验证
    private String isNeedDeleteChar = " -";// 需要删除的字符
    private String[] phonePreFix = { "+86" };// приставка телефона

    /**
     * Если номер соответствует правилам телефонных номеров, возвращается,
     * Если не отвечаю, удаляю свои приставки и другие некорректные символы, а также возвращаю новые номера
     *
     * @ Param phone // телефон
     * @ Return
     */
    public String translateMobile(String phone) {
        String result;
        // Null and numbers that already match are returned unchanged. Only other input is cleaned.
        if (phone == null || phone.matches(isMobilePhoneRegular)) {
            result = phone;
        } else {
            // Separators are removed first, then the prefix. Example: "+86 138-0000-0000" becomes
            // "+8613800000000", then "13800000000". The result is not checked against the pattern
            // again.
            result = transPhonePreFix(deleteChar(phone));
        }

        return result;
    }

    /**
     * удалите приставку телефона
     *
     * @ Param phone // телефон
     * @ Return
     */
    private String transPhonePreFix(String phone) {
        String result = phone;
        for (int i = 0; i < phonePreFix.length; i++) {
            // Если вы добавили телефон в начале номера, удалите приставку
            if (phone.startsWith(phonePreFix[i])) {
                // Each prefix is tested against the original string, so at most one prefix is
                // stripped. If several matched, the last one wins.
                result = phone.substring(phonePreFix[i].length());
            }
        }
        return result;
    }

    /**
     * delete chars
     *
     * @ Param phone // телефон
     * @ Return
     */
    private String deleteChar(String phone) {
        char[] phoneChar = isNeedDeleteChar.toCharArray();
        StringBuilder sBuilder = new StringBuilder(phone);
        for (int i = 0; i < sBuilder.length(); i++) {
            char ch = sBuilder.charAt(i);
            for (int j = 0; j < phoneChar.length; j++) {
                if (ch == phoneChar[j]) {
                    sBuilder.delete(i, i + 1);
                    // Steps back so the character shifted into slot i is also checked. Example:
                    // "1--2" loses both dashes.
                    i--;
                    break;
                }
            }
        }
        String result = sBuilder.toString();
        sBuilder.delete(0, sBuilder.length());
        return result;
    }

    private static DoCallManager instance;

    /**
     * Service using lazy load mode
     * use this single mode, getInstance is first called
     *
     * @ Return
     */
    public static DoCallManager getInstance() {
        // Created on first call. Every later call returns the same instance.
        if (instance == null) {
            synchronized (DoCallManager.class) {
                if (instance == null) {
                    instance = new DoCallManager();
                }
            }
        }
        return instance;
    }

    private DoCallManager() {
    }

}
