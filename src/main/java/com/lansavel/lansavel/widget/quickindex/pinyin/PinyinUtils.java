package com.lansavel.lansavel.widget.quickindex.pinyin;

import e.a.a.a.a_2;
import e.a.a.a.b_2;
import e.a.a.a.c_2;
import e.a.a.e_2;

public class PinyinUtils {
    /**
     * 传入要转换的字符串, 返回转换后的结果
     */
    public static String toPinyin(String str) {
        //创建输出格式
        b_2 format = new b_2();
        //设置返回的格式
        format.a(a_2.a);
        format.a(c_2.b);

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
                // Only the first result is used. If the call throws, the empty string is appended,
                // so that character is dropped.
                pinyin = e_2.a(c, format)[0];
                builder.append(pinyin);
            } catch (e.a.a.a.a.a_2 e) {
                e.printStackTrace();
                builder.append(pinyin);
            }
        }
        return builder.toString();
    }

}
