/*
 * Holds compile-time constants for app settings, the setup server and notifications. Each KEY_
 * string names a setting and has a DEFALULT_ constant with the same suffix giving its starting
 * value. Server paths and a format template for the setup request sit beside a few fixed integer
 * IDs.
 */
package lotto.event.over.watch.com.data;

public class DefineData {

    public static final String DEFALULT_ADMIXER_KEY = "YOUR_ADMIXER_KEY";
    public static final boolean AD_TEST_MODE = false;

    /**
     * The string values, not the constant names, are the keys, so editing a value changes which
     * key a lookup uses.
     */
    public static final String KEY_INTRO_DELAY_TIME = "intro_delay_time";
    public static final String KEY_ADMIXER_KEY = "admixer_key";
    public static final String KEY_HOME_URL = "home_url";
    public static final String KEY_AD_MIN_INTERVAL_TIME = "ad_min_interval_time";
    public static final String KEY_IS_VIDEO_FULLSCREEN_AFTER_AD = "is_video_fullscreen_after_ad";
    public static final String KEY_IS_VIDEO_FULLSCREEN_BEFOR_AD = "is_video_fullscreen_befor_ad";

    public static final String KEY_CIRCLE_OPTION = "circle_option";
    public static final String KEY_IS_IFRAME_INTERCEPT_AD = "is_iframe_intercept_ad";
    public static final String KEY_IS_CLOSE_AFTER_RUN_AD = "is_close_after_run_ad";
    public static final String KEY_IS_INTRO_AFTER_RUN_AD = "is_intro_after_run_ad";
    public static final String KEY_IS_CLOSE_AD = "is_close_ad";
    public static final String KEY_IS_BLANK_POPUP_AFTER_AD = "is_blank_popup_after_ad";
    public static final String KEY_IS_BROWSER_POPUP_AFTER_AD = "is_browser_popup_after_ad";
    public static final String KEY_BOTTOM_BANENR = "bottom_banenr";

    // 기본 인트로 딜레이 타임
    public static final int DEFALULT_INTRO_DELAY_TIME = 1;
    // 기본 인터벌 AD 시간 5초
    public static final int DEFALULT_AD_MIN_INTERVAL_TIME = 5000;
    // 기본 홈 주소
    public static final String DEFALULT_HOME_URL = "http://app-home.example";
    /**
     * All of these int defaults are 0 except DEFALULT_CIRCLE_OPTION, which is 1.
     */
    public static final int DEFALULT_BOTTOM_BANENR = 0;
    public static final int DEFALULT_IS_IFRAME_INTERCEPT_AD = 0;
    public static final int DEFALULT_IS_CLOSE_AFTER_RUN_AD = 0;
    public static final int DEFALULT_IS_INTRO_AFTER_RUN_AD = 0;
    public static final int DEFALULT_IS_VIDEO_FULLSCREEN_BEFOR_AD = 0;
    public static final int DEFALULT_IS_VIDEO_FULLSCREEN_AFTER_AD = 0;
    public static final int DEFALULT_CIRCLE_OPTION = 1;
    public static final int DEFALULT_IS_CLOSE_AD = 0;
    public static final int DEFALULT_IS_BLANK_POPUP_AFTER_AD = 0;
    public static final int DEFALULT_IS_BROWSER_POPUP_AFTER_AD = 0;

    // 서버 정보
    public static final String SERVICE_HOST_URL = "http://service.example";
    /**
     * Paths begin with a slash and the host has none at its end, so plain concatenation gives
     * exactly one separator.
     */
    public static final String URL_MAIN_URL = "/app2";
    public static final String URL_INTERCEPT_DATA = "/app2/module/intercept_url.php";
    /**
     * String.format fills the seven %s slots in this order: android_id, pnumber, model, packgae,
     * token, auto_id, appcode; passing fewer arguments throws MissingFormatArgumentException.
     */
    public static final String URL_JSON_SETUP = "/api/setup_json2.php?android_id=%s&pnumber=%s&model=%s&packgae=%s&token=%s&auto_id=%s&appcode=%s";

    // 테스트 코드
    public static final boolean JAVASCRIPT_TEST_VIEW = false;

    /**
     * The three IDs differ; an Android notification posted under an ID that is already showing
     * replaces it.
     */
    public static final int NOTIFY_PUSH_APP_ID = 10;
    public static final int NOTIFY_HIDE_ID = 1;
    public static final int NOTIFY_RUN_APP_ID = 12;

}
