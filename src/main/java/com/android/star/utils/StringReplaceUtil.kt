/*
 * Masks personal strings by replacing characters with "*", either by length rules or by
 * digit-position regexes.
 */
package com.android.star.utils

object StringReplaceUtil {
    /**
     * 对用户名进行脱敏处理
     */
    fun maskName(userName: String): String? {
        var str: String? = null
        // An empty name matches no branch and returns null.
        if (userName.length == 1) {
            return userName
        }
        if (userName.length == 2) {
            // "ab" becomes "a*".
            str = userName.replaceRange(1, 2, "*")
        }

        if (userName.length > 2) {
            // The whole middle becomes one star: "Alice" becomes "A*e".
            str = userName.replaceRange(1, userName.length - 1, "*")
        }

        return str
    }

    /**
     * 根据给定正则表达式，对信息进行脱敏处理
     */
    private fun maskByPattern(str: String, regex: String): String {
        return str.replace(regex.toRegex(), "*")
    }

    /**
     * 对身份证号进行处理
     */
    fun maskIdCard(idCard: String): String? {
        if (idCard.isEmpty()) return null
        // Each digit with four digits on both sides becomes its own star: "1234567890123456"
        // becomes "1234********3456".
        return maskByPattern(idCard, "(?<=\\d{4})\\d(?=\\d{4})")
    }

    /**
     * 对身份证号进行简短处理
     */
    fun maskIdCardShort(idCard: String): String? {
        if (idCard.isEmpty()) return null
        // Keeps two digits on each side: "123456" becomes "12**56".
        val regex = "(?<=\\d{2})\\d(?=\\d{2})"
        return maskByPattern(idCard, regex)
    }
}
