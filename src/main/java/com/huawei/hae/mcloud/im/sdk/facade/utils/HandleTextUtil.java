/*
 * Highlights a search key inside a display name and offers small text checks, a weighted string
 * length, link extraction from message text and reading of an integer meta-data value. The main
 * path is getUpLightText, which uses isChinese to pick one of three matching strategies. When a
 * key without Chinese characters meets a name that has them, getPinyin turns each name character
 * into its readings and the key is matched against those. Nothing is shared between calls except
 * the log tag.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HandleTextUtil {
	
	private static final String TAG = HandleTextUtil.class.getSimpleName();

	/**
	 * 红色高亮
	 * @param displayName
	 * @param mSearchKey
	 * @return
	 */
	public static SpannableString getUpLightText(String displayName, String mSearchKey) {
		SpannableString  span = new SpannableString(displayName);
		// Maps each highlight start index to its exclusive end. Being a HashMap, it keeps one span
		// per start and no order, and when nothing matches it stays empty and the text comes back
		// uncoloured.
		Map<Integer,Integer> map = new HashMap<Integer,Integer>();
		int upColor = Color.RED;//关键字高亮颜色
		int startIndex = 0;
		// A key with a Chinese character is matched literally and case-sensitively. A Latin key
		// against a name containing Chinese is matched against per-character pinyin. Otherwise
		// both sides are lowercased and compared as substrings. The substring cases highlight only
		// the first occurrence.
		if(isChinese(mSearchKey)){
			if (displayName.contains(mSearchKey)) {
				startIndex= displayName .indexOf(mSearchKey);
				map.put(startIndex, startIndex+mSearchKey.length());
			}
		}else{
			if(isChinese(displayName)){
				char[] charArray = displayName.toCharArray();
				char[] searchChar = mSearchKey.toLowerCase().toCharArray();
				int key_size = searchChar.length;
				int nextIndex = 0;
				int sizes = charArray.length;
				// Trace for name "张三" and key "zs": i=0 has pinyin "zhang", "z" matches and "zs"
				// fails, so nextIndex becomes 1 and index 0 is marked. i=1 has pinyin "san", the
				// remaining "s" matches with j == 1 == key_size - nextIndex, so index 1 is marked.
				for(int i = 0;i < sizes;i++){
					String word_pinyin = getPinyin(charArray[i]);
					// j lengthens the key prefix that starts at nextIndex, stopping at the first
					// prefix not found in this character's pinyin.
					for(int j = 1;j <= key_size - nextIndex;j++){
						String key_word = new String(searchChar, nextIndex, j);
						if(word_pinyin.contains(key_word)){
							LogTools.getInstance().d(TAG, "匹配了。。。");
							if(j == key_size - nextIndex){
								map.put(i, i+1);
							}
						}else{
							LogTools.getInstance().d(TAG, "不匹配了。。。"+j);
							// A prefix of j-1 characters matched, so those key characters are
							// consumed and this character is marked. If the very first key
							// character fails (j == 1), nothing is consumed or marked.
							if(j > 1){
								nextIndex = nextIndex + j - 1;
								map.put(i, i+1);
							}
							break;
						}
					}
				}
			}else{
				String key = mSearchKey.toLowerCase();
				String display = displayName.toLowerCase();
				if (display.contains(key)) {
					startIndex= display .indexOf(key);
					// The start comes from the lowercased copy, but the span is applied to the
					// original displayName.
					map.put(startIndex, startIndex+mSearchKey.length());
				}
			}
		}
		
		if(!map.isEmpty()){
			for(Integer key : map.keySet()) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
				// either edge of the range.
				span.setSpan(new ForegroundColorSpan(upColor), key, map.get(key), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		LogTools.getInstance().d(TAG, "匹配的个数  " + map.size());
		return span;
	}
	
	/**
	 * 判断是否包含中文
	 * @param str
	 * @return
	 */
	public static boolean isChinese(String str){
		// find() succeeds as soon as one character in the pattern's range appears anywhere, so
		// mixed text counts, while an empty string gives false.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	
	/**
	 * 将中文字符转为拼音
	 * @param word
	 * @return
	 */
	public static String getPinyin(char word) {
		// Readings come back in lowercase, without tone digits, and with the vowel ü written as
		// 'v'.
		HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
		pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无音标数字
		pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

		String pinyin = "";
		String[] formatPinyin = null;
		// PinyinHelper类来对单个字符进行拼音处理
		try {
			// pinyin4j gives null for a character with no reading, such as a Latin letter or a
			// digit, and that ends as an empty string that no key can match.
			formatPinyin = PinyinHelper.toHanyuPinyinStringArray(word, pinyinFormat);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			LogTools.getInstance().e(TAG, e.getMessage(),e);
		}
		if (formatPinyin == null) { // 如果不是汉字
			pinyin = "";
		} else { // 拼接所有读音
			StringBuffer stringBuffer = new StringBuffer();
			// A character with several readings yields them joined with no separator, so a key
			// prefix found in any of the readings counts as a match in getUpLightText.
			for (String string : formatPinyin) {// 多音字的所有拼音都拼接在一起
				stringBuffer.append(string);
			}
			pinyin = stringBuffer.toString();
			LogTools.getInstance().e("getPinyin===", "pinyin: "+pinyin);

		}
		return pinyin;
	}

	
	/**
	 * 获取关键字开始位置
	 * @param displayName
	 * @param mSearchKey
	 * @return
	 */
	public static int getStartIndex(String displayName, String mSearchKey) {
		// The search is case-sensitive, returns -1 when the key is absent, and returns 0 for an
		// empty key.
		return displayName.contains(mSearchKey) ? displayName.indexOf(mSearchKey) : -1;
	}
	
	  /** 
     * 判断字符串是否含有中文汉字 
     * @param content  字符串内容 
     * @return  true为含中文，false为不含 
     */  
    public static boolean isContainChinese(String content) {  
        // Same test as isChinese; the doubled backslash hands the escape to the regex engine
        // instead of the Java compiler, with the same result.
        Pattern compile = Pattern.compile("[\\u4e00-\\u9fa5]");  
        Matcher matcher = compile.matcher(content);  
        return matcher.find();  
    }  
    
    /**
     * 判断是否包含数字
     * @param content  字符串内容
     * @return
     */
    public static boolean isContainDigits(String content){  
  
        Pattern compile = Pattern.compile("[0-9]");  
        Matcher matcher = compile.matcher(content);  
        return matcher.find();  
    } 
    
    /**
     * 判断是否全部由英文字母组成
     * @param content
     * @return
     */
    public static boolean isLetters(String content){
		// matches() needs the whole string to be ASCII letters, and the * quantifier lets an empty
		// string pass.
		if (content.matches("^[a-zA-Z]*")) {
			return true;
		} 
		return false;
    }
    
    /**
     * 获取某个字符串字节长度
     * @param str
     * @return
     */
    public static int getStrLength(String str) {
    	int valueLength = 0;
        // Each character in this range counts 2 and every other character counts 1, so two such
        // characters plus "ab" give 6. Null or empty input returns 0.
        String chinese = "[\u0391-\uFFE5]";
		if (!TextUtils.isEmpty(str)) { 
            // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 
            for (int i = 0; i < str.length(); i++) { 
                // 获取一个字符 
                String temp = str.substring(i, i + 1); 
                // 判断是否为中文字符 
                if (temp.matches(chinese)) { 
                    // 中文字符长度为2 
                    valueLength += 2; 
                } else { 
                    // 其他字符长度为1 
                    valueLength += 1; 
                } 
            } 
			LogTools.getInstance().d(TAG, "=====str.length: " + valueLength);
        } 
        return valueLength; 
    }
    
    /**
     * 根据匹配规则获取链接
     */
    public static List<String> getUpLightStrings(String content) {
    	String tempContent = content;
    	// Matching runs on a lowercased copy, but results are cut from the original content so
    	// links keep their case.
    	tempContent = tempContent.toLowerCase();
    	List<String> digitList = new ArrayList<String>();
    	String regex = "((https?|ftp|file)://|www.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    	String regex1 = ".*(\\.com|\\.cn|\\.org|\\.com/|\\.cn/|\\.org/).*";
    	String regexSpace = " ";
    	String[] strings = tempContent.split(regexSpace);
    	// 当前分段在原内容中的起始位置
    	int offset = 0;
    	for(String tempString : strings){
    		Pattern p = Pattern.compile(regex);
    		Pattern p1 = Pattern.compile(regex1);
    		Matcher m = p.matcher(tempString);
    		Matcher m1 = p1.matcher(tempString);

    		boolean isHttpMatcher = false;
    		while(m.find()){
    			isHttpMatcher = true;
    			int startIndex = m.start();
    			int endIndex = m.end();
				LogTools.getInstance().d(TAG, "getUpLightStrings, startIndex: "+startIndex+"  endIndex: "+endIndex);
    			// The bounds check keeps the substring inside content.
    			if(startIndex >= 0 && offset + endIndex <= content.length()){
    				digitList.add(content.substring(offset + startIndex, offset + endIndex));
    			}
    		}
    		
    		// The suffix pattern is only a fallback for pieces where the scheme/www pattern found
    		// nothing. Because it is wrapped in .*, a hit returns the whole piece, for example
    		// "see:abc.com" in full.
    		while(!isHttpMatcher && m1.find()){
    			int startIndex = m1.start();
    			int endIndex = m1.end();
				LogTools.getInstance().d(TAG, "getUpLightStrings, startIndex: "+startIndex+"  endIndex: "+endIndex);
    			if(startIndex >= 0 && offset + endIndex <= content.length()){
    				digitList.add(content.substring(offset + startIndex, offset + endIndex));
    			}
    		}
    		offset += tempString.length() + 1;
    	}
    	return digitList;
    }
    
    /**
     * 获取MCloud IM服务 版本号
     * @return
     */
    public static int getMetaData() {
    	// Returns -1 when the package is not found, 0 when the application has no meta-data
    	// bundle, and otherwise the integer stored under the version key.
    	int servicePackageCode = -1;
		try {
			String servicePackageName = MCloudIMApplicationHolder.getInstance().getPackageName();
			ApplicationInfo info = MCloudIMApplicationHolder.getInstance().getContext().getPackageManager().getApplicationInfo(servicePackageName, PackageManager.GET_META_DATA);
			servicePackageCode = info.metaData == null ? 0 : (Integer)info.metaData.get("mcloud.im.service.version"); 
		} catch (PackageManager.NameNotFoundException e) {
			LogTools.getInstance().e(TAG, "===error: " + e.getMessage());
		}
		return servicePackageCode;
	}
}
