/*
 * Checks an ID number in stages (length, digits, province code, birth date, check character) and
 * returns the first failing stage's message or the number itself, so success means the result
 * equals the input.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 15 digits, or 17 digits and a check character (0-9 or X)
 * that must match the weighted sum of the first 17 (GB 11643). The first two digits must be a
 * province code and the birth date must be a real date, not in the future.
 */
public class IdCardValidator {

    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns the number itself when it is valid, else the reason it is not, for showing.
     */
    public static String validate(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // An 18-character number's last character is left out here, so only the first 17 must be
        // digits; the last is judged by the check below.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (!PROVINCE_CODES.contains(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        // 18-digit numbers hold yyyyMMdd at offsets 6-13; 15-digit ones hold yyMMdd at 6-11, read
        // as 19yy.
        String birthday = idCard.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The weighted sum mod 11 indexes CHECK_CODES: a sum of 200 gives 200 % 11 = 2, so
                // the last character must be X.
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // Upper-casing lets a lower-case x pass.
            char check = Character.toUpperCase(idCard.charAt(17));
            if (check != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return idCard;
    }
}
