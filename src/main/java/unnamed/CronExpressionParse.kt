/*
 * Splits a cron expression into a seven-slot array laid out as second, minute, hour, day, month,
 * week and year. Five-, six- and seven-token forms each map into these slots differently.
 */
package unnamed

import android.text.TextUtils
import java.text.ParseException
import java.util.regex.Pattern

class CronExpressionParse(expression: String) {

    companion object {

    }


    /**
     * 秒
     * 分
     * 时
     * 日
     * 月
     * 周
     * 年
     */
    private val fields = arrayOf("", "", "", "", "", "", "")

    init {
        if (TextUtils.isEmpty(expression)) {
            throw IllegalArgumentException("空表达式")
        }
        // Splits on single spaces only, so doubled spaces produce empty tokens that still count
        // toward the size checks.
        val value = expression.split(" ").toTypedArray()
        if (value.size < 5) {
            throw ParseException(expression, 0)
        }
        // Five tokens have no seconds or year and fill slots 1 to 5.
        if (value.size == 5) {
            System.arraycopy(value, 0, fields, 1, 5)
        } else if (value.size == 6) {
            val pattern = Pattern.compile("(.*)\\d{4}$")
            // With six tokens, a last token ending in four digits is taken as a year. For example,
            // "0 12 * * ? 2024" fills slots 1 to 6 and leaves seconds empty; otherwise the tokens
            // fill slots 0 to 5.
            if (pattern.matcher(value[5]).matches()) {
                System.arraycopy(value, 0, fields, 1, 6)
            } else {
                System.arraycopy(value, 0, fields, 0, 6)
            }
        } else if (value.size == 7) {
            System.arraycopy(value, 0, fields, 0, 7)
        } else {
            // Eight or more tokens are rejected.
            throw ParseException(expression, 7)
        }
    }

    /**
     * 仅当第6个字段是数字时返回该字段，否则返回 null
     */
    fun getYear(): String? {
        return if (isNumeric(fields[5])) { fields[5] } else { null }
    }


    /**
     * Accepts only digits and commas, so "2023,2024" passes; an empty string returns false.
     */
    private fun isNumeric(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        for (i in str.indices) {
            val char = str[i]
            if (!Character.isDigit(char) && char != ',') {
                return false
            }
        }
        return true
    }
}
