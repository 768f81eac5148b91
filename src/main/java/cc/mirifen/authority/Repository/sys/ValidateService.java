/*
 * Generates a captcha of a randomly chosen kind and returns its answer text together with the
 * image as a Base64 string. The caller passes a comma-separated list of kind numbers, and one
 * entry is picked at random with equal odds. Its number selects letters-and-digits, animated,
 * Chinese, animated Chinese, or one of two arithmetic captchas. The result map holds the
 * lower-cased answer under "text" and the image under "image". Storing the answer for later
 * checking is left to the caller, because the method is static and does not use the injected
 * cache.
 */
package cc.mirifen.authority.Repository.sys;

import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;

import com.pig4cloud.captcha.ArithmeticCaptcha;
import com.pig4cloud.captcha.ChineseCaptcha;
import com.pig4cloud.captcha.ChineseGifCaptcha;
import com.pig4cloud.captcha.GifCaptcha;
import com.pig4cloud.captcha.SpecCaptcha;
import com.pig4cloud.captcha.base.Captcha;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class ValidateService {

    /**
     * Instance field, so the static createImageCode cannot reach it.
     */
    @Autowired
    private RedisCacheUtil redisCacheUtil;

    /**
     * 生成验证码
     */
    public static Map<String,String> createImageCode(HttpServletRequest request, String types ) {
        String text = null;
        String images = null;

        // For example, "1,5" gives ts = ["1","5"]; Math.random()*2 lies in [0,2) and truncates to
        // index 0 or 1. A non-numeric entry makes parseInt throw NumberFormatException.
        String []ts = types.split(",");
        int randomNumber = Integer.parseInt(ts[(int) (Math.random() * ts.length)]);

        // A number outside 1–6 matches no case, so both map values stay null.
        switch (randomNumber) {
            case 1:
                // Image of 130×48 pixels holding 5 characters; cases 2–4 use the same size and
                // length.
                SpecCaptcha specCaptcha = new SpecCaptcha(130, 48, 5);
                specCaptcha.setFont(new Font("Verdana", Font.PLAIN, 32));  // 设置字体
                specCaptcha.setCharType(Captcha.TYPE_NUM_AND_UPPER);
                // The answer is kept lower-cased, so any comparison should lower-case the user's
                // input as well.
                text = specCaptcha.text().toLowerCase();
                images=specCaptcha.toBase64();
                break;
            case 2:

                GifCaptcha gifCaptcha = new GifCaptcha(130, 48, 5);
                gifCaptcha.setFont(new Font("Verdana", Font.PLAIN, 32));  // 设置字体
                gifCaptcha.setCharType(Captcha.TYPE_NUM_AND_UPPER);
                text = gifCaptcha.text().toLowerCase();
                images=gifCaptcha.toBase64();
                break;
            case 3:

                ChineseCaptcha chineseCaptcha = new ChineseCaptcha(130, 48, 5);
                chineseCaptcha.setCharType(Captcha.TYPE_DEFAULT);
                text = chineseCaptcha.text().toLowerCase();
                images=chineseCaptcha.toBase64();
                break;

            case 4:

                ChineseGifCaptcha chineseGifCaptcha = new ChineseGifCaptcha(130, 48, 5);
                chineseGifCaptcha.setCharType(Captcha.TYPE_DEFAULT);
                text = chineseGifCaptcha.text().toLowerCase();
                images=chineseGifCaptcha.toBase64();
                break;

            case 5:

                //generate a simple arithmetic easy and output the result
                ArithmeticCaptcha arithmeticCaptcha = new ArithmeticCaptcha(130, 48);
                /*设置运算表达式的最长长度*/
                arithmeticCaptcha.setLen(2);

                arithmeticCaptcha.supportAlgorithmSign(2);
                // Difficulty 50 here versus 30 in case 6 is the only setting that differs between
                // the two arithmetic kinds.
                arithmeticCaptcha.setDifficulty(50);
                //封装的用于生成计算表达式和结果的方法
                arithmeticCaptcha.getArithmeticString();
                arithmeticCaptcha.setCharType(Captcha.TYPE_DEFAULT);
                //计算结果
                text = arithmeticCaptcha.text().toLowerCase();

                // For arithmetic kinds, the image shows the expression while text holds its
                // computed result.
                images=arithmeticCaptcha.toBase64();
                break;
            case 6:

                //generate a simple arithmetic easy and output the result
                ArithmeticCaptcha arithmeticCaptcha2 = new ArithmeticCaptcha(130, 48);
                /*设置运算表达式的最长长度*/
                arithmeticCaptcha2.setLen(2);

                arithmeticCaptcha2.supportAlgorithmSign(2);
                arithmeticCaptcha2.setDifficulty(30);
                //封装的用于生成计算表达式和结果的方法
                arithmeticCaptcha2.getArithmeticString();
                arithmeticCaptcha2.setCharType(Captcha.TYPE_DEFAULT);
                //计算结果
                text = arithmeticCaptcha2.text().toLowerCase();
                images=arithmeticCaptcha2.toBase64();
                break;
        }
        // Both keys are always present, even when their values are null.
        Map<String,String> map=new HashMap<>();
        map.put("text",text);
        map.put("image",images);
        return map;
    }

}
