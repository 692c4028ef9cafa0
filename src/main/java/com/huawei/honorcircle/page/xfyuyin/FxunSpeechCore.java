/*
 * Creates and configures a cloud SpeechRecognizer and turns its JSON dictation results into plain
 * text. initRecognizer must be called before getspeechRecognizer, which returns null until then.
 * initRecognizer builds the recognizer with a listener that logs the init outcome, then applies
 * parameters read from the app's preferences. parseIatResult does not touch the recognizer and can
 * be called on any result string it produces.
 */
package com.huawei.honorcircle.page.xfyuyin;

import android.content.Context;
import android.os.Environment;

import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FxunSpeechCore {

    private Context context;
    private HashMap<String, String> mIatResults;
    private SpeechRecognizer speechRecognizer;

    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // The SDK reports 0 for a successful init; any other code is logged with its value.
            if (code != 0) {
                Log.d("飞讯初始化失败，错误码：" + code);
            } else {
                Log.d("飞讯初始化成功，错误码：" + code);
            }
        }
    };

    public FxunSpeechCore(Context context) {
        super();
        this.context = context;
    }

    public void initRecognizer() {
        speechRecognizer = SpeechRecognizer.createRecognizer(context, mInitListener);

        mIatResults = new LinkedHashMap<String, String>();

        // Parameters are applied only after the recognizer exists, because setRecognizerParam
        // writes straight into it.
        this.setRecognizerParam();
    }

    public SpeechRecognizer getspeechRecognizer() {
        return speechRecognizer;
    }

    private void setRecognizerParam() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回格式为json格式
        speechRecognizer.setParameter("result_type", "json");
        // 设置语言区域
        String lag = "";
        // Defaults to "mandarin" when nothing is stored.
        lag = PreferencesUtils.getString(context, "iat_language_preference", "mandarin");

        // Only the exact value "en_us" selects English. Any other value, including the default
        // "mandarin", selects zh_cn and is passed on as the accent.
        if ("en_us".equals(lag)) {
            // 如果为英文，设置语言为en_us
            speechRecognizer.setParameter("language", "en_us");
        } else {
            speechRecognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            speechRecognizer.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", PreferencesUtils.getString(context, "iat_vadbos_preference", "4000"));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter("vad_eos", PreferencesUtils.getString(context, "iat_vadeos_preference", "2000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        PreferencesUtils.putString(context, "iat_punc_preference", "0");
        // The put just above stores "0" first, so this read always yields "0" and results come
        // back without punctuation, whatever was stored before.
        speechRecognizer.setParameter("asr_ptt", PreferencesUtils.getString(context, "iat_punc_preference", "0"));
        // 设置音频保存路径
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
        // 设置听写结果是否动态修正
        speechRecognizer.setParameter("asr_dwa", PreferencesUtils.getString(context, "iat_dwa_preference", "0"));
    }

    /**
     * Expects an object whose "ws" array holds entries with a "cw" candidate array, and appends
     * the "w" of the first candidate in each entry. For example,
     * {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"吗"}]}]} gives "你好吗". On any parse error it logs and
     * returns the text built so far, which may be empty.
     */
    public String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            int length = words.length();
            for (int i = 0; i < length; i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            Log.d(e.toString());
        }
        return ret.toString();
    }
}
