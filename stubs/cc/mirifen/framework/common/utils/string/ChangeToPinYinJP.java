/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.string;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.springframework.stereotype.Component;

@Component
public class ChangeToPinYinJP {

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public ChangeToPinYinJP() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** pinyin of the Chinese characters without tone marks, syllables separated by spaces; other characters kept */
    public String changeToTonePinYin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0] + " ");
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString().trim();
    }
}
