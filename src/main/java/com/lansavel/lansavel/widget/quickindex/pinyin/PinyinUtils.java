package com.lansavel.lansavel.widget.quickindex.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {
    /**
     * 传入要转换的字符串, 返回转换后的结果
     */
    public static String toPinyin(String str) {
        //创建输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置返回的格式
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder builder = new StringBuilder();
        // A null str throws NullPointerException.
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            //truncate the spaces
            if (Character.isWhitespace(c)) {
                // Whitespace is dropped, e.g. "a b c" becomes "abc".
                continue;
            }
            //ASCII字符直接保留
            if (c >= -127 && c < 128) {
                // char is unsigned, so this test passes exactly for code points 0 to 127, which
                // are copied unchanged.
                builder.append(c);
                continue;
            }
            //得到名字的汉语拼音
            String pinyin = "";
            try {
                // Only the first result is used. If the call throws or finds no reading, the empty
                // string is appended, so that character is dropped.
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    pinyin = readings[0];
                }
                builder.append(pinyin);
            } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                builder.append(pinyin);
            }
        }
        return builder.toString();
    }

}
