package jp.co.garvebex.applibackend_sdk.util;

import java.text.SimpleDateFormat;

public class SDKValidate {

    private static final String TAG = "SDKValidate";
    private static final String MATCH_NUMBER        = "^[0-9]+$";
    private static final String MATCH_ALPHABET      = "^[a-zA-Z]+$";
    private static final String MATCH_ALPHANUMERIC  = "^[a-zA-Z0-9]+$";
    private static final String MATCH_MAIL          = "([a-zA-Z0-9!#$%&'*+-/=?^_`{|}~]{1,64})@([a-zA-Z0-9.-]{1,253})";

    /**
     * アルファベットのみの値かチェック
     * @param str チェック対象の文字列
     * @return true:アルファベットのみ/false:アルファベット以外の文字を含む
     */
    public static boolean isAlphabe(String str){

        //nullや空文字はエラー
        if(str == null || str.length() == 0){
            return false;
        }

        return str.matches(MATCH_ALPHABET);
    }

    /**
     * 数字のみの値かチェック
     * @param str チェック対象の文字列
     * @return true:数字は数字のみ/false:数字以外の文字を含む
     */
    public static boolean isNumber(String str){
        //nullや空文字はエラー
        if(str == null || str.length() == 0){
            return false;
        }

        return str.matches(MATCH_NUMBER);
    }

    /**
     * 英数字のみの値かチェック
     * @param str チェック対象の文字列
     * @return true:英数字のみ/false:英数字以外の文字を含む
     */
    public static boolean isAlphanumeric(String str){
        //nullや空文字はエラー
        if(str == null || str.length() == 0){
            return false;
        }

        return str.matches(MATCH_ALPHANUMERIC);
    }

    /**
     * マルチバイト文字が存在するかチェック
     * @param str チェック対象の文字列
     * @return true:マルチバイト文字を含む/false:マルチバイト文字を含まない
     */
    public static boolean checkMultiByteChar(String str){
        // nullや空文字はエラー
        if(str == null || str.length() == 0){
            return false;
        }

        return !str.matches("\\p{ASCII}*");
    }

    /**
     * gid チェック処理.端末IDを操作する。
     *
     * @param gid 端末ID
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkGid(String gid) {

        // nullや空文字はエラー
        if(gid == null || gid.length() == 0){
            return false;
        }
        return gid.matches(MATCH_MAIL);
    }

    /**
     * pinコード チェック処理
     *
     * @param pinCode pinコード
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkPinCode(String pinCode) {

        // 英数字6文字か否か確認
        if(!isAlphanumeric(pinCode) || pinCode.length() != 6){
            return false;
        }

        return true;
    }


    /**
     * パスワード チェック処理
     *
     * @param password パスワード
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkPassword(String password) {

        // 英数字6文字以上30文字以下か否か確認
        if(!isAlphanumeric(password) || password.length() < 6 || 30 < password.length()){
            return false;
        }

        return true;
    }

    /**
     * 性別 チェック処理
     *
     * @param gender 性別
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkGender(String gender) {

        // 数字1文字か否か確認
        if(!isNumber(gender) || gender.length() != 1){
            return false;
        }

        return true;
    }

    /**
     * 誕生日 チェック処理
     *
     * @param birthday 誕生日
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkBirthday(String birthday) {

        if("0".equals(birthday)) {
            // "0"は可
        } else if(birthday == null || birthday.length() != 8 || !isNumber(birthday)){
            return false;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            // 厳密解釈
            simpleDateFormat.setLenient(false);
            try {
                simpleDateFormat.parse(birthday);
            } catch (Exception e){
                return false;
            }
        }
        return true;
    }

    /**
     * 国コードのチェック処理
     *
     * @param stateCd 国コード
     *
     * @return true=チェックOK、false=チェックNG
     *
     */
    public static boolean checkStateCd(String stateCd) {

        // 2文字か否か確認
        if(stateCd.length() != 2){
            return false;
        }

        return true;
    }
}
